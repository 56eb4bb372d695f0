package com.bokecc.like;

public final class R {
    private R() {
    }
}
