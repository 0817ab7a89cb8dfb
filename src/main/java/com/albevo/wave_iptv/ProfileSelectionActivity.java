/*
 * Shows the users from ProfileSelectionViewModel and reacts to its three LiveData streams.
 * profiles rebuilds the rows, errorMessage shows a long toast, and noProfilesLeft with a true
 * value sends the user to the playlist loader. Choosing a row selects that profile, returns
 * RESULT_OK and closes. The delete button only asks the view model to delete the user.
 */
package com.albevo.wave_iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.albevo.wave_iptv.entity.UserEntity;
import com.albevo.wave_iptv.viewmodels.ProfileSelectionViewModel;
import com.albevo.wave_primecastt.R;

/** Lists the users: choosing one makes it the session's profile, each row can be deleted. */
public class ProfileSelectionActivity extends BaseActivity {
    private ProfileSelectionViewModel viewModel;
    private ViewGroup profileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_selection);
        profileList = findViewById(R.id.profileList);
        // A factory for this application: the shared default one keeps the first application it saw.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(ProfileSelectionViewModel.class);
        // Each emitted list replaces all rows, so the screen shows exactly the latest list.
        viewModel.profiles.observe(this, users -> {
            profileList.removeAllViews();
            for (UserEntity user : users) {
                // Inflated against profileList so its layout params apply, but not attached,
                // because addView below adds it.
                View row = getLayoutInflater().inflate(R.layout.item_profile, profileList, false);
                Button name = row.findViewById(R.id.profileName);
                name.setText(user.getName());
                // RESULT_OK is set only on this path, so a caller sees OK only when a profile was
                // chosen.
                name.setOnClickListener(v -> {
                    viewModel.selectProfile(user);
                    setResult(RESULT_OK);
                    finish();
                });
                // The row stays until profiles emits a new list without this user.
                row.findViewById(R.id.deleteProfile).setOnClickListener(v -> viewModel.deleteProfile(user));
                profileList.addView(row);
            }
        });
        viewModel.errorMessage.observe(this, message -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
        // Only a true value leaves this screen, and the playlist loader takes its place.
        viewModel.noProfilesLeft.observe(this, none -> {
            if (none) {
                startActivity(new Intent(this, M3ULoadingActivity.class));
                finish();
            }
        });
    }
}
