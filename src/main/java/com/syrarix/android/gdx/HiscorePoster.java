/*
 * Sends one high-score entry to a server through libGDX networking and reports the outcome to a
 * listener. post() encodes the entry's fields into a query and adds a hash of the tag and score
 * from createHash(). It returns at once while the request runs, and the answer arrives later
 * through the listener.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.syrarix.engine.util.HiscoreEntry;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class HiscorePoster {
    private String url;
    private String platform;

    public HiscorePoster(String url, String platform) {
        this.url = url;
        this.platform = platform;
    }

    public boolean post(final HiscoreEntry entry, final String gameNamePlusHighscoreName, final boolean hasBought, final String version, final HiscorePosterListener hiscorePosterListener) {
        String tag = entry.tag;
        final String encodedTag;
        try {
            // A false return means only that the tag could not be encoded and nothing was sent.
            encodedTag = URLEncoder.encode(tag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        final String hashtext = createHash(entry);

        // Only the tag and difficulty are URL-encoded; the other values are appended as they are.
        final String query = "g=" + gameNamePlusHighscoreName + "&p=" + platform +
                "&u=" + encodedTag + "&s=" + entry.score + "&t=" + hasBought +
                "&h=" + hashtext + "&v=" + version + "&tm=" + entry.time +
                "&diff=" + URLEncoder.encode(entry.difficulty) +
                "&stage=" + entry.stage;

        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(url);
        httpRequest.setContent(query);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Only a 2xx answer took the score; an error status is a failure.
                if (httpResponse.getStatus().getStatusCode() / 100 == 2)
                    hiscorePosterListener.success(encodedTag, gameNamePlusHighscoreName);
                else
                    hiscorePosterListener.fail();
            }

            @Override
            public void failed(Throwable t) {
                hiscorePosterListener.fail();
            }

            // A cancelled request reports neither success nor failure.
            @Override
            public void cancelled() {

            }
        });
        // True means the request was handed off, not that the score was accepted.
        return true;
    }

    protected String createHash(HiscoreEntry entry) {
        String hashtext;
        try {
            // MD5 over tag, score and a fixed string; BigInteger with sign 1 reads the digest as
            // positive, and toString(16) drops leading zero digits, so the text can be shorter
            // than 32 characters.
            byte[] bytesOfMessage = (entry.tag + entry.score + "salt").getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(bytesOfMessage);

            BigInteger bi = new BigInteger(1, hash);
            hashtext = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives an empty hash, and the post still goes ahead.
            hashtext = "";
        }
        return hashtext;
    }
}
