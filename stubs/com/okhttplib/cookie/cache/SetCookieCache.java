// Stand-in for com.okhttplib.cookie.cache.SetCookieCache (library com.okhttplib, not served).
package com.okhttplib.cookie.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** In-memory cookies; a new cookie replaces one with the same name, domain and path. */
public class SetCookieCache {
    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie o = cookies.get(i);
                if (o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path())) cookies.remove(i);
            }
            cookies.add(c);
        }
    }

    public synchronized void removeAll(Collection<Cookie> old) {
        cookies.removeAll(old);
    }

    public synchronized List<Cookie> all() {
        return new ArrayList<>(cookies);
    }
}
