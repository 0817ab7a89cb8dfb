/*
 * Tab 0 of the playlist loader: a centred text view that shows an invite and, after
 * startConnection, a pairing code from PairingService. The fragment is its own listener. When
 * credentials arrive it switches the host to the ID tab with them filled in, then starts the load
 * as the load button would. It registers itself on the host, which must be an M3ULoadingActivity.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;
import android.view.*;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albevo.wave_primecastt.R;

import app.epg.M3uLoadClickListener;
import stubsignin.PairingService;

/** Tab 0: shows a pairing code; the codes paired with it start the ID load. */
public class QRConnectionFragment extends Fragment implements PairingService.Listener {
    public TextView codeText;
    public String pairingCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        codeText = new TextView(requireContext());
        codeText.setGravity(Gravity.CENTER);
        codeText.setTextSize(22);
        codeText.setText(R.string.qr_invite);
        ((M3ULoadingActivity) requireActivity()).qrConnectionFragment = this;
        return codeText;
    }

    /**
     * Needs the view to exist, since codeText is written right after the code is requested.
     */
    public void startConnection() {
        pairingCode = PairingService.requestCode(this);
        codeText.setText(getString(R.string.qr_code, pairingCode));
    }

    @Override
    public void onCredentials(String server, String username, String password) {
        M3ULoadingActivity a = (M3ULoadingActivity) requireActivity();
        a.runOnUiThread(() -> {
            a.showIdTab(server, username, password);
            // Kind 1 is the one given to the load button, so the load starts from the ID fields
            // just filled.
            new M3uLoadClickListener(a, 1).onClick(codeText);
        });
    }
}
