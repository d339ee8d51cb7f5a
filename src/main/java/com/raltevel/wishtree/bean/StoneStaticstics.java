/*
 * Holds four long gem totals: red and blue, each split into a positive and a negative sum.
 */
package com.raltevel.wishtree.bean;

public class StoneStaticstics
{
    public long redGemPositive;
    public long redGemNegative;
    public long blueGemPositive;
    public long blueGemNegative;
}
