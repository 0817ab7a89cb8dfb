/*
 * Builds the ID tab of the playlist loader in code: server, user name and password fields, added
 * top to bottom by M3ULoadingActivity.input. They are public, so the host can read them and
 * showIdTab can fill them. On creating its view the fragment registers itself on the host, which
 * must be an M3ULoadingActivity or the cast throws.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.albevo.wave_primecastt.R;

public class IdFragment extends Fragment {
    public EditText serverInput;
    public EditText usernameInput;
    public EditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = new LinearLayout(requireContext());
        v.setOrientation(LinearLayout.VERTICAL);
        serverInput = M3ULoadingActivity.input(v, R.string.m3u_serveur, InputType.TYPE_TEXT_VARIATION_URI);
        usernameInput = M3ULoadingActivity.input(v, R.string.m3u_identifiant, InputType.TYPE_TEXT_VARIATION_NORMAL);
        passwordInput = M3ULoadingActivity.input(v, R.string.m3u_mot_de_passe, InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((M3ULoadingActivity) requireActivity()).idFragment = this;
        return v;
    }
}
