package app.epg;

import android.content.DialogInterface;

import com.albevo.wave_iptv.M3ULoadingActivity;

import model.CredentialResult;
import parser.CredentialParser;

/** Kind 3: "Oui" of the "URL potentiellement ID" dialog, the ID tab filled in from the URL. */
public final class ContinueAsIdListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final String url;
    public final int kind;

    public ContinueAsIdListener(Object target, String url, int kind) {
        this.target = target;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CredentialResult r = CredentialParser.parseIdUrl(url);
        ((M3ULoadingActivity) target).showIdTab((String) r.server, (String) r.username, (String) r.password);
    }
}
