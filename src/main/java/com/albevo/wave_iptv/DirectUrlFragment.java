/*
 * Builds a FrameLayout holding a URI text field made by M3ULoadingActivity.input and keeps the
 * field in urlInput. It then registers itself on the host activity, which must be an
 * M3ULoadingActivity or the cast throws.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;
import android.text.InputType;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.albevo.wave_primecastt.R;

public class DirectUrlFragment extends Fragment {
    public EditText urlInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout v = new FrameLayout(requireContext());
        urlInput = M3ULoadingActivity.input(v, R.string.m3u_url, InputType.TYPE_TEXT_VARIATION_URI);
        ((M3ULoadingActivity) requireActivity()).directUrlFragment = this;
        return v;
    }
}
