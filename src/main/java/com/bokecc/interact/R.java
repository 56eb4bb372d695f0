package com.bokecc.interact;

public final class R {
    private R() {}
}
