package com.talrivel.download;

/**
 * EventBus event: the download list changed; refresh tells its subscribers to load it again.
 */
public class RefreshEvent {

    /**
     * Final, so every subscriber reads the value it was posted with.
     */
    public final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
