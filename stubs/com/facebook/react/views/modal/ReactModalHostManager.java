// Stand-in for React Native's com.facebook.react.views.modal.ReactModalHostManager; b is its
// minified request-close handler, which sends a RequestCloseEvent for the host through the
// dispatcher (JS onRequestClose).
package com.facebook.react.views.modal;

import com.facebook.react.uimanager.events.EventDispatcher;

public class ReactModalHostManager {
    public static void b(EventDispatcher dispatcher, Object context, Object host, Object dialog) {
        dispatcher.dispatchEvent(new RequestCloseEvent(context, host));
    }

    public static final class RequestCloseEvent {
        public final Object context;
        public final Object host;

        public RequestCloseEvent(Object context, Object host) {
            this.context = context;
            this.host = host;
        }
    }
}
