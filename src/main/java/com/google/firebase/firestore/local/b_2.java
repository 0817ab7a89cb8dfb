/*
 * Supplier that waits until get() is called to read one of the LocalStore's current-user
 * components. Kind 0 yields the index manager, and any other kind yields the local documents view.
 */
package com.google.firebase.firestore.local;

public final class b_2 implements com.google.common.base.Supplier {
    public final int kind;

    public final LocalStore store;

    public b_2(LocalStore store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.store.getIndexManagerForCurrentUser();
            default:
                return this.store.getLocalDocumentsForCurrentUser();
        }
    }
}
