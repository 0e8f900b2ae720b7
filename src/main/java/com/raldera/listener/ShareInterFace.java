/*
 * Share result callbacks; each method does nothing unless a subclass overrides it.
 */
package com.raldera.listener;

public abstract class ShareInterFace {
    public void onCancel() {

    }

    public void onComplete() {

    }

    public void onRedComplete() {

    }

    public void onError() {

    }

    public void share() {
    }

}
