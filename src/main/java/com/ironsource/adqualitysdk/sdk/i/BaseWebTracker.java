/*
 * Tracks a view of type T by keeping a session for it and sending it through the Tracker base,
 * either on its own or together with a WebView found inside it. Each track call reuses a session,
 * or creates one on first use, and reconfigures it from TrackerConfig. It then gathers WebViews
 * through the subclass hooks. If there are none, or the config asks to wait for layout, it
 * registers a layout listener. It sends either at once or from a task posted to the UI thread.
 * Subclasses supply session creation, the collector, WebView gathering and the container lookup.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class BaseWebTracker<T> extends Tracker {

    private ViewProvider viewProvider;

    /**
     * Sessions are keyed weakly by view, so an entry disappears once its view is no longer
     * otherwise reachable; this map is used only when perView is set.
     */
    private Map<T, Session> sessions = new WeakHashMap<>();

    private Session session;

    /**
     * A fresh config has every flag false, so until it is replaced, tracking is off and a track
     * call sends without a WebView.
     */
    BaseWebTracker<T>.TrackerConfig config = new TrackerConfig();

    public BaseWebTracker(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    final void setProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    final void setConfig(BaseWebTracker<T>.TrackerConfig config) {
        this.config = config;
    }

    void track(T view, String tag) {
        trackInternal(new JSONObject(), view, tag);
    }

    final void trackInternal(JSONObject extras, T view, String tag) {
        // TextUtils.isEmpty is true for null or "", so, for example, enabled with a null tag still
        // gives tracking false.
        boolean tracking = config.enabled && !TextUtils.isEmpty(config.tag);
        Session lastSession = null;
        if (config.perView) {
            lastSession = sessions.get(view);
        } else {
            lastSession = session;
        }
        // The session and its collector are created only once per key; later calls reuse that
        // session.
        if (lastSession == null) {
            lastSession = createSession();
            if (config.perView) {
                sessions.put(view, lastSession);
            } else {
                session = lastSession;
            }
            lastSession.setCollector(createCollector());
        }
        // The session is cleared and reconfigured on every call, so values from an earlier track
        // call never carry over.
        lastSession.clear();
        lastSession.configure(config.tag, config.urls, tracking, config.trackClicks, config.trackVisibility);
        lastSession.setTag(tag);
        if (!config.useWebViews) {
            super.send(extras, null, view);
            return;
        }
        ArrayList<WebView> webViews = new ArrayList<>();
        collectWebViews(view, webViews);
        // Without a provider, an empty list is passed as the second argument.
        List<WebView> views = ViewUtils.selectWebViews(webViews, viewProvider != null ? viewProvider.getViews(view) : new ArrayList<>());
        // With waitForLayout set and two WebViews found, the listener is added and the code still
        // goes on to attach them; with none found, the listener is added and the view is sent
        // without a WebView.
        if (views.isEmpty() || config.waitForLayout) {
            View containerView = findView(view);
            if (containerView != null) {
                containerView.addOnLayoutChangeListener(new WebViewLayoutListener(this, view));
            }
            if (views.isEmpty()) {
                super.send(extras, null, view);
                return;
            }
        }
        // On the synchronous path the WebViews are stored before the send, which uses the first
        // selected one; otherwise both steps are left to a WebViewAttachTask on the UI handler.
        if (!config.postAsync) {
            attachWebViews(view, views);
            super.send(extras, views.get(0), view);
        } else {
            UiThread.getHandler().post(new WebViewAttachTask(this, view, views, extras));
        }
    }

    /**
     * Re-sends using the session's current tag; a session must already exist, created by an
     * earlier track call for this view, or for any view when perView is off.
     */
    void flush(T view) {
        sendTagged(new JSONObject(), (config.perView ? sessions.get(view) : session).getTag(), view);
    }

    private void attachWebViews(T view, List<WebView> views) {
        (config.perView ? sessions.get(view) : session).setWebViews(views);
        // The hash tag replaces the tag set in trackInternal; for example, a hashCode of 255 gives
        // "ff".
        if (config.includeViewHash) {
            (config.perView ? sessions.get(view) : session).setTag(Integer.toHexString(views.get(0).hashCode()));
        }
    }

    @Override
    protected final String getViewId(Object view) {
        return (config.perView ? sessions.get(view) : session).getViewId(view);
    }

    abstract ViewCollector<WebView, T> createCollector();

    abstract void collectWebViews(T view, List<WebView> views);

    abstract View findView(T view);

    abstract Session createSession();

    /**
     * Casts the untyped arguments to WebView and T for the typed send in the base; arguments of
     * other types throw ClassCastException.
     */
    @Override
    public final void send(JSONObject extras, Object webView, Object view) {
        super.sendWithWebView(extras, (WebView) webView, (T) view);
    }

    /**
     * Inner class, so each config belongs to a tracker instance; every setter returns this for
     * chaining.
     */
    public class TrackerConfig {

        private String tag;

        private boolean postAsync;

        private boolean trackVisibility;

        private boolean trackClicks;

        private boolean enabled;

        private List<String> urls;

        private boolean includeViewHash;

        private boolean perView;

        protected List<String> filters = new ArrayList<>();

        private boolean useWebViews;

        boolean waitForLayout;

        public final TrackerConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public final TrackerConfig setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public final TrackerConfig setIncludeViewHash(boolean includeViewHash) {
            this.includeViewHash = includeViewHash;
            return this;
        }

        public final TrackerConfig setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public final TrackerConfig setWaitForLayout(boolean waitForLayout) {
            this.waitForLayout = waitForLayout;
            return this;
        }

        public final TrackerConfig setUseWebViews(boolean useWebViews) {
            this.useWebViews = useWebViews;
            return this;
        }

        public final TrackerConfig setTrackClicks(boolean trackClicks) {
            this.trackClicks = trackClicks;
            return this;
        }

        public final TrackerConfig setTrackVisibility(boolean trackVisibility) {
            this.trackVisibility = trackVisibility;
            return this;
        }

        public final TrackerConfig setPerView(boolean perView) {
            this.perView = perView;
            return this;
        }

        public final TrackerConfig setPostAsync(boolean postAsync) {
            this.postAsync = postAsync;
            return this;
        }

        /**
         * A null list is ignored and the previous filters are kept.
         */
        public final TrackerConfig setFilters(List<String> filters) {
            if (filters != null) {
                this.filters = filters;
            }
            return this;
        }
    }

}
