/*
 * Adds an HMAC-SHA1 signature parameter to a URL, keyed by a Base64 secret read from the app
 * configuration; an unset setting leaves the URL as given.
 */
package eu.shared.Util;

import android.util.Base64;

import cz.solledor.nil.App;
import cz.solledor.nil.util.Configuration;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs Google Maps URLs with the URL-safe Base64 key of the setting "url.signer.key"; without a
 * key the URL stays unsigned.
 */
public class UrlSigner {

    public static String getSignedUrl(String url) throws MalformedURLException {
        String key = Configuration.getString(App.getContext(), "url.signer.key", "");
        if (key.length() == 0) {
            return url;
        }
        // Parsed only to split out path and query; a malformed URL throws MalformedURLException to
        // the caller.
        URL u = new URL(url);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Base64.decode(key, Base64.URL_SAFE), "HmacSHA1"));
            // The signature covers path and query only, not scheme or host, and the text is
            // encoded with the platform default charset.
            byte[] signature = mac.doFinal((u.getPath() + "?" + u.getQuery()).getBytes());
            // URL-safe encoding without line breaks keeps the signature usable inside a query
            // string; the "&" expects the URL to already carry a query.
            return url + "&signature=" + Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Reaching here means HMAC-SHA1 or the key could not be used, which callers see as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
