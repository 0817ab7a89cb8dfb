package com.albevo.wave_iptv;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albevo.wave_iptv.entity.GroupEntity;
import com.albevo.wave_primecastt.R;

import java.util.List;

import core.SessionManager;
import data.GroupSelection;

/** Groupes personnalisés de la playlist courante ; les chaînes du groupe choisi dans un FavoriteChannelsFragment enfant. */
public class GroupManagementFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_management, container, false);
        LinearLayout list = view.findViewById(R.id.customGroupList);
        long playlistId = SessionManager.getInstance(requireContext()).getPlaylistId();
        List<GroupEntity> groups = AppDatabase.getInstance(requireContext()).groupDao().getCustomGroups(playlistId);
        for (GroupEntity group : groups) {
            TextView row = new TextView(requireContext());
            String name = group.getCustomName();
            row.setText(name == null || name.trim().isEmpty() ? group.getOriginalName() : name);
            row.setPadding(24, 16, 24, 16);
            row.setFocusable(true);
            row.setBackgroundResource(R.drawable.bg_focus_outline); // un contour : le nom, à la couleur du groupe, reste sur le fond
            try {
                row.setTextColor(Color.parseColor(group.getAccentColor()));
            } catch (RuntimeException noColor) {
                // pas de couleur d'accent valide
            }
            row.setOnClickListener(v -> selectGroup(group));
            list.addView(row);
        }
        if (savedInstanceState == null && !groups.isEmpty()) {
            selectGroup(groups.get(0));
        }
        return view;
    }

    /** Fait suivre les ids de GroupSelection et recharge la liste enfant. */
    public void selectGroup(GroupEntity group) {
        GroupSelection.get(requireContext()).select(group.getId(), group.getPlaylistId());
        getChildFragmentManager().beginTransaction().replace(R.id.groupChannelsContainer, new FavoriteChannelsFragment()).commit();
    }
}
