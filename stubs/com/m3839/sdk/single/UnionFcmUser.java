// Stand-in for the 3839 anti-addiction SDK: the signed-in user.
package com.m3839.sdk.single;

public class UnionFcmUser {
    public final String gameId;

    UnionFcmUser(String gameId) {
        this.gameId = gameId;
    }
}
