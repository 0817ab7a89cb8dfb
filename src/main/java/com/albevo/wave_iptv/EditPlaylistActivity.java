package com.albevo.wave_iptv;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.albevo.wave_iptv.viewmodels.EditPlaylistViewModel;
import com.albevo.wave_primecastt.R;

import app.epg.FocusChangeListener;
import app.epg.KeyPressListener;
import app.epg.LiveDataObserver;
import app.epg.PlaylistTypeListener;
import app.epg.EditorActionListener;
import app.epg.ActionClickListener;
import app.epg.TextChangeWatcher;
import app.epg.TextChangeCallback;
import app.epg.NameFieldFocusRunnable;
import app.epg.DatabaseRunnable;

import settings.AppSettings;

/**
 * This activity allows the user to edit an existing IPTV playlist.
 */
public class EditPlaylistActivity extends BaseActivity {
    
    /**
     * Editor for an existing playlist. It needs a "playlist_id" long extra and closes with a toast
     * when the extra is missing.
     */
    public static final int DEFAULT_INT = 0;
    public EditPlaylistViewModel viewModel;
    
    // UI components
    public TextInputEditText playlistNameField;
    public RadioGroup playlistTypeGroup;
    public View m3uUrlContainer;
    public View idFieldsContainer;
    public TextInputEditText m3uUrlField;
    public TextInputEditText epgUrlField;
    public TextInputEditText serverUrlField;
    public TextInputEditText usernameField;
    public TextInputEditText passwordField;
    public Button saveButton;
    public Button cancelButton;
    public boolean fieldFocused;
    public boolean softInputAdjust;
    
    public boolean flagUnset = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_playlist);
        
        // Initialize ViewModel
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(EditPlaylistViewModel.class);
        
        // Load settings
        try {
            // If reading the setting throws, this falls back to false, and the window keeps its
            // default keyboard mode.
            softInputAdjust = AppSettings.useSoftInputAdjust;
        } catch (Exception e) {
            softInputAdjust = false;
        }
        
        // Initialize fieldFocused
        fieldFocused = false;

        // Initialize UI components
        TextInputLayout tilPlaylistName = findViewById(R.id.tilPlaylistName);
        playlistNameField = findViewById(R.id.etPlaylistName);
        playlistTypeGroup = findViewById(R.id.rgPlaylistType);
        m3uUrlContainer = findViewById(R.id.m3uUrlFieldContainer);
        idFieldsContainer = findViewById(R.id.IdFieldsContainer);
        TextInputLayout tilM3uUrl = findViewById(R.id.tilM3uUrl);
        m3uUrlField = findViewById(R.id.etM3uUrl);
        TextInputLayout tilEpgUrl = findViewById(R.id.tilEpgUrl);
        epgUrlField = findViewById(R.id.etEpgUrl);
        TextInputLayout tilServerUrl = findViewById(R.id.tilServerUrl);
        serverUrlField = findViewById(R.id.etServerUrl);
        TextInputLayout tilUsername = findViewById(R.id.tilUsername);
        usernameField = findViewById(R.id.etUsername);
        TextInputLayout tilPassword = findViewById(R.id.tilPassword);
        passwordField = findViewById(R.id.etPassword);
        saveButton = findViewById(R.id.btnSave);
        cancelButton = findViewById(R.id.btnCancel);

        // --- Setup Listeners ---
        playlistTypeGroup.setOnCheckedChangeListener(new PlaylistTypeListener(this, 1));

        // --- Text change watchers ---
        playlistNameField.addTextChangedListener(new TextChangeWatcher(new TextChangeCallback(this, 0), 1));
        // The second TextChangeCallback argument (0 to 5) differs per field. Keep each number
        // paired with its field when reordering.
        m3uUrlField.addTextChangedListener(new TextChangeWatcher(new TextChangeCallback(this, 1), 1));
        epgUrlField.addTextChangedListener(new TextChangeWatcher(new TextChangeCallback(this, 2), 1));
        serverUrlField.addTextChangedListener(new TextChangeWatcher(new TextChangeCallback(this, 3), 1));
        usernameField.addTextChangedListener(new TextChangeWatcher(new TextChangeCallback(this, 4), 1));
        passwordField.addTextChangedListener(new TextChangeWatcher(new TextChangeCallback(this, 5), 1));

        // --- Click listeners ---
        saveButton.setOnClickListener(new ActionClickListener(this, 1));
        cancelButton.setOnClickListener(new ActionClickListener(this, 2));
        
        // Setup focus handling for all EditText fields
        setupFieldFocus(playlistNameField);
        setupFieldFocus(m3uUrlField);
        setupFieldFocus(serverUrlField);
        setupFieldFocus(usernameField);
        setupFieldFocus(passwordField);
        setupFieldFocus(epgUrlField);

        // Observe ViewModel LiveData
        observeViewModel();
            
        // Configure window for keyboard handling
        if (softInputAdjust) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the fields talk to the keyboard. STATE_VISIBLE
            // shows the keyboard on entry, and ADJUST_PAN pans the window instead of resizing it.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | 
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        
        // Get playlist ID from intent
        long playlistId = getIntent().getLongExtra("playlist_id", -1);
        
        if (playlistId != -1) {
            // Load the playlist in the background
            viewModel.isLoading.setValue(Boolean.TRUE);
            DatabaseRunnable loadTask = new DatabaseRunnable(viewModel, playlistId, 8);
            viewModel.executor.execute(loadTask);
        } else {
            Toast.makeText(this, getString(R.string.toast_erreur_id_de_playlist), Toast.LENGTH_LONG).show();
            // finish() does not return, so the focus post below still runs.
            finish(); // Finish if no ID
        }
            
        // Focus the first field once the layout is ready
        View initialFocusView = playlistNameField;
        if (initialFocusView != null) {
            initialFocusView.post(new NameFieldFocusRunnable(this, 22));
        }
    }

    /**
     * Writes only when the text differs. setText fires the field's TextWatchers and resets the
     * cursor, so equal text is left untouched. A null text clears the field and leaves the cursor
     * where setText puts it; otherwise the cursor goes to the end.
     */
    public static void setTextIfChanged(TextInputEditText editText, String text) {
        if (editText.getText() == null || !editText.getText().toString().equals(text)) {
            editText.setText(text != null ? text : "");
            if (text != null) {
                 editText.setSelection(text.length());
            }
        }
    }

    /**
     * Sets up focus listeners and keyboard behavior for the given field.
     * This method is used by the activity's onCreate to configure each EditText field.
     * 
     * @param field The TextInputEditText field to setup
     */
    public final void setupFieldFocus(TextInputEditText field) {
        // Null fields are skipped, so a layout without one of these ids does not crash here.
        if (field == null) return;
        
        // Make sure the field is focusable
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        
        // Handle focus changes
        field.setOnFocusChangeListener(new FocusChangeListener(this, 5));
        
        // Handle clicks
        field.setOnClickListener(new ActionClickListener(this, 0));
        
        // Handle keyboard actions
        field.setOnEditorActionListener(new EditorActionListener(this, 1));
        
        // Handle key events
        field.setOnKeyListener(new KeyPressListener(this, 5));
    }
    
    /**
     * Hides the keyboard and optionally clears focus from the provided view.
     */
    public final void hideKeyboard(View view, boolean clearFocus) {
        // A null view returns early and leaves fieldFocused unchanged.
        if (view == null) return;
        
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        
        // Make sure cursor is not visible
        if (view instanceof TextInputEditText) {
            ((TextInputEditText) view).setCursorVisible(false);
        }
        
        // Clear focus if requested
        if (clearFocus && view.isFocused()) {
            view.clearFocus();
        }
        
        // Update flag
        fieldFocused = false;
    }

    private void observeViewModel() {
        // Each observer's second argument differs per LiveData, and each is bound to this
        // activity's lifecycle.
        viewModel.playlist.observe(this, new LiveDataObserver(this, 11));
        viewModel.errorMessage.observe(this, new LiveDataObserver(this, 2));
        viewModel.epgUrl.observe(this, new LiveDataObserver(this, 3));
        viewModel.playlistName.observe(this, new LiveDataObserver(this, 4));
        viewModel.playlistType.observe(this, new LiveDataObserver(this, 5));
        viewModel.m3uUrl.observe(this, new LiveDataObserver(this, 6));
        viewModel.serverUrl.observe(this, new LiveDataObserver(this, 7));
        viewModel.username.observe(this, new LiveDataObserver(this, 8));
        viewModel.password.observe(this, new LiveDataObserver(this, 9));
        viewModel.isLoading.observe(this, new LiveDataObserver(this, 10));
        viewModel.saveSuccess.observe(this, new LiveDataObserver(this, 0));
        viewModel.saveError.observe(this, new LiveDataObserver(this, 1));
    }

    /**
     * Handles the device back button.
     * If a field is focused, hides the keyboard.
     * Otherwise, allows the default back button behavior.
     * This method is called when the user presses the back button.
     */
    @Override
    public final void onBackPressed() {
        // Only the keyboard is hidden and focus stays put. When the current focus is not a
        // TextInputEditText, including no focus at all, the name field's window token is used
        // instead.
        if (fieldFocused) {
            // Get the focused field
            View focusedField = getCurrentFocus() instanceof TextInputEditText ? 
                
                getCurrentFocus() : playlistNameField;
            // Hide keyboard
            hideKeyboard(focusedField, false);
        } else {
            // Normal back button behavior
            super.onBackPressed();
        }
    }

}
