/*
 * Selects all text in the component last stored in the handler, reached through the listener,
 * action and handler chain.
 */
package com.license4j.licensemanager;

final class SelectAllRunnable implements Runnable {
    private FocusSelectAllListener focusAdapter;

    SelectAllRunnable(FocusSelectAllListener listener) {
        this.focusAdapter = listener;
    }

    public final void run() {
        this.focusAdapter.selectAllAction.handler.textComponent.selectAll();
    }
}
