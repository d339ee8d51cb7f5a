/*
 * Splits search results into close friends, normal friends and groups. fastjson fills closeFriends
 * from the intimacyFriends key, and each list starts empty, not null.
 */
package com.raltevel.wishtree.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class SearchResult
{
    @JSONField(name = "intimacyFriends")
    public List<User> closeFriends = new ArrayList<>();
    public List<User> normalFriends = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
}
