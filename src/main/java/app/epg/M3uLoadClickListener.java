/*
 * Handles clicks on the playlist loading screen, with the branch chosen by the kind code. Kind 0,
 * and any value other than 1, cancels the running load task if there is one. Kind 1 acts on the
 * selected pager page: page 0 starts the QR connection, page 1 reads server, username and password
 * fields, page 2 reads a direct URL, and any other page only shows a toast. Pages 1 and 2 end in
 * startLoading with URL, name, type, credentials and user id, unless page 2 opens a confirmation
 * dialog whose buttons then carry the flow on.
 */
package app.epg;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.albevo.wave_iptv.DirectUrlFragment;
import com.albevo.wave_iptv.IdFragment;
import com.albevo.wave_iptv.M3ULoadingActivity;
import com.albevo.wave_iptv.QRConnectionFragment;
import com.albevo.wave_primecastt.R;

import java.util.regex.Matcher;

import model.CredentialResult;
import parser.CredentialParser;

public final class M3uLoadClickListener implements View.OnClickListener {
    public final int            kind;
    public final M3ULoadingActivity activity;

    public M3uLoadClickListener(M3ULoadingActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                M3ULoadingActivity m3ULoadingActivity = this.activity;
                // Without a load task the click does nothing.
                if (m3ULoadingActivity.loadTask != null) {
                    m3ULoadingActivity.cancelLoadTask();
                    return;
                }
                return;
            case 1:
                M3ULoadingActivity m3ULoadingActivity2 = this.activity;
                // Page 0 never cancels a running load. It only starts the QR flow, and only when
                // its fragment exists.
                if (m3ULoadingActivity2.viewPager.getCurrentItem() == 0) {
                    QRConnectionFragment qRConnectionFragment = m3ULoadingActivity2.qrConnectionFragment;
                    if (qRConnectionFragment != null) {
                        qRConnectionFragment.startConnection();
                        return;
                    }
                    return;
                }
                String url = "";
                String server = null;
                String password = null;
                String username = null;

                // Any previous load is flagged cancelled and detached before the fields are read,
                // so it is gone even if validation below fails.
                M3uLoadTask loadTask = m3ULoadingActivity2.loadTask;
                if (loadTask != null) {
                    loadTask.cancelled = true;
                    m3ULoadingActivity2.loadTask = null;
                }

                // These defaults describe a plain M3U playlist. The credential branches replace
                // them with the id name and type.
                String playlistName = m3ULoadingActivity2.getString(R.string.text_nouvelle_playlist);
                String playlistType = m3ULoadingActivity2.getString(R.string.text_m3u_type);
                long newProfileUserId = m3ULoadingActivity2.newProfileUserId;
                // -1 means no new profile, so the session user is used. userId can still be -1 and is
                // passed on unchanged.
                long userId = newProfileUserId == -1 ? m3ULoadingActivity2.sessionManager.getUserId() : newProfileUserId;
                // Page 0 has already returned above, so this check applies to every page still
                // reaching this point.
                if (userId == -1 && m3ULoadingActivity2.viewPager.getCurrentItem() != 0) {
                    Log.w("FadeMove", "Aucun utilisateur (ni nouveau profil, ni session active) pour associer la playlist. LoadM3UTask créera un user par défaut.");
                }

                if (m3ULoadingActivity2.viewPager.getCurrentItem() == 1) {
                    IdFragment idFragment = m3ULoadingActivity2.idFragment;
                    // A missing fragment ends the click silently, with no error shown.
                    if (idFragment == null) return;

                    EditText editText = idFragment.serverInput;
                    // Null inputs read as empty strings, so the parser always gets three non-null
                    // values.
                    String serverText = editText == null ? "" : editText.getText().toString().trim();
                    EditText editText2 = idFragment.usernameInput;
                    String usernameText = editText2 == null ? "" : editText2.getText().toString().trim();
                    EditText editText3 = idFragment.passwordInput;
                    CredentialResult result = CredentialParser.parseCredentials(serverText, usernameText, editText3 != null ? editText3.getText().toString().trim() : "");
                    // Invalid credentials show the parser's error and stop, and nothing is loaded.
                    if (!result.valid) {
                        m3ULoadingActivity2.showError((String) result.error);
                        return;
                    }
                    server = (String) result.server;
                    username = (String) result.username;
                    password = (String) result.password;
                    // The loading URL is built by the parser from the three parts, not taken from
                    // a field.
                    url = result.buildUrl();
                    playlistName = m3ULoadingActivity2.getString(R.string.text_id_prefix, server);
                    playlistType = m3ULoadingActivity2.getString(R.string.text_id_type);
                } else if (m3ULoadingActivity2.viewPager.getCurrentItem() == 2) {
                    DirectUrlFragment directUrlFragment = m3ULoadingActivity2.directUrlFragment;
                    if (directUrlFragment == null) return;

                    EditText editText4 = directUrlFragment.urlInput;
                    if (editText4 != null) {
                        url = editText4.getText().toString().trim();
                    }
                    // The text was trimmed, so an all-whitespace entry is rejected here too.
                    if (url.isEmpty()) {
                        m3ULoadingActivity2.showError(m3ULoadingActivity2.getString(R.string.toast_veuillez_saisir_une_url));
                        return;
                    }
                    // A URL recognised as an id URL is split into credentials and then loaded the
                    // same way as page 1.
                    boolean isIdUrl = CredentialParser.isIdUrl(url);
                    if (isIdUrl) {
                        CredentialResult result2 = CredentialParser.parseIdUrl(url);
                        if (!result2.valid) {
                            m3ULoadingActivity2.showError((String) result2.error);
                            return;
                        }
                        server = (String) result2.server;
                        username = (String) result2.username;
                        password = (String) result2.password;
                        url = result2.buildUrl();
                        playlistType = m3ULoadingActivity2.getString(R.string.text_id_type);
                        playlistName = m3ULoadingActivity2.getString(R.string.text_id_prefix, server);
                    }

                    if (!isIdUrl) {
                        // Sans port valide ni chemin de serveur à codes, l'URL est traitée comme une playlist M3U
                        Matcher matcher = CredentialParser.PORT_PATTERN.matcher(url);
                        // The dialog is the default. Only the branch below that accepts the URL as
                        // M3U turns it off.
                        boolean showIdDialog = true;
                        if (matcher.find()) {
                            boolean validPort = false;
                            try {
                                int port = Integer.parseInt(matcher.group(1));
                                // Ports outside 1 to 65535, or too large for an int, count as
                                // invalid. For example, 70000 gives false, 8080 gives true, and a
                                // parse failure leaves false.
                                validPort = port >= 1 && port <= 65535;
                            } catch (NumberFormatException unused) {
                            }
                            // Only a URL with a matched but invalid port and neither /c/ nor
                            // /player_api.php skips the dialog. A valid port such as 8080, or no
                            // pattern match at all, still leads to the dialog.
                            if (!validPort && !url.contains("/c/") && !url.contains("/player_api.php")) {
                                try {
                                    // validateM3uUrl signals a bad URL by throwing
                                    // InvalidUrlException, whose message is shown before
                                    // returning.
                                    m3ULoadingActivity2.validateM3uUrl(url);
                                    Toast.makeText(m3ULoadingActivity2, m3ULoadingActivity2.getString(R.string.toast_attention_le_parsing_m3u_direct_nest_pas_encore_pl), Toast.LENGTH_LONG).show();
                                    // The playlist name is derived from the URL itself instead of
                                    // using the generic new-playlist text.
                                    playlistName = m3ULoadingActivity2.playlistNameFromUrl(url);
                                    showIdDialog = false;
                                } catch (InvalidUrlException e) {
                                    m3ULoadingActivity2.showError(e.errorMessage);
                                    return;
                                }
                            }
                        }
                        // The dialog path returns, so loading resumes only from its buttons. The
                        // negative one carries the URL, name and user id.
                        if (showIdDialog) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m3ULoadingActivity2);
                            dialogBuilder.setTitle(m3ULoadingActivity2.getString(R.string.dialog_url_potentiellement_id));
                            dialogBuilder.setMessage(m3ULoadingActivity2.getString(R.string.dialog_cette_url_semble_etre_un_serveur_id_codes));
                            // Yes hands the URL to ContinueAsIdListener kind 3, so it is retried
                            // as an id server.
                            dialogBuilder.setPositiveButton(m3ULoadingActivity2.getString(R.string.btn_oui), new ContinueAsIdListener(m3ULoadingActivity2, url, 3));
                            dialogBuilder.setNegativeButton(m3ULoadingActivity2.getString(R.string.dialog_non_continuer_en_m3u), new ContinueAsM3uListener(m3ULoadingActivity2, url, playlistName, userId));
                            dialogBuilder.show();
                            return;
                        }
                    }
                } else {
                    // Pages other than 0, 1 and 2 only get this toast.
                    Toast.makeText(m3ULoadingActivity2, m3ULoadingActivity2.getString(R.string.toast_veuillez_utiliser_longlet_url_ou_id), Toast.LENGTH_SHORT).show();
                    return;
                }
                // On the M3U paths, server, username and password stay null. Only the id paths
                // fill them.
                m3ULoadingActivity2.startLoading(url, playlistName, playlistType, server, username, password, userId);
                return;
            default:
                // Same behaviour as kind 0.
                M3ULoadingActivity m3ULoadingActivity3 = this.activity;
                if (m3ULoadingActivity3.loadTask != null) {
                    m3ULoadingActivity3.cancelLoadTask();
                    return;
                }
                return;
        }
    }
}
