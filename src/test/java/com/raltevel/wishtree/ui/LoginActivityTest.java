package com.raltevel.wishtree.ui;

import static org.junit.Assert.assertEquals;

import com.raltevel.wishtree.Host;
import com.raltevel.wishtree.Person;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    @Test
    public void passwordLoginOpensTheMainScreenWithTheUser() {
        Person me = Person.register("小明");
        me.signIn();
        assertEquals(me.id, App.getInstance().user.id);
    }
}
