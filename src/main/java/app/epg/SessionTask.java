package app.epg;

import core.SessionManager;

/** Session work run on the session manager's executor. Kind 23 clears the active session. */
public final class SessionTask implements Runnable {
    public final int kind;
    public final SessionManager sessionManager;

    public SessionTask(SessionManager sessionManager, int kind) {
        this.kind = kind;
        this.sessionManager = sessionManager;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 23:
                sessionManager.clearSession();
                break;
        }
    }
}
