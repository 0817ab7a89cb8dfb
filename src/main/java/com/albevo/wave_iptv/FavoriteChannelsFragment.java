/*
 * Lists the channels of the currently selected group in a RecyclerView with a sticky-focus layout
 * manager and quiet item animations. onCreateView reads the group and playlist ids from
 * GroupSelection and hands them, with this fragment, to a GroupChannelsLoader run on a one-off
 * single-thread executor. channelEntities holds the loaded channels, and collectChannelIds mirrors
 * their ids into channelIds.
 */
package com.albevo.wave_iptv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.albevo.wave_iptv.utils.recyclerview.StickyFocusLinearLayoutManager;
import com.albevo.wave_primecastt.R;

import app.epg.ChannelListAdapter;
import app.epg.GroupChannelsLoader;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import data.GroupSelection;

import data.ChannelRepository;

public class FavoriteChannelsFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Final, so it is filled and cleared in place rather than reassigned.
     */
    public final ArrayList<ChaineTVEntity> channelEntities = new ArrayList<>();
    public ChannelListAdapter channelAdapter;
    public ChannelRepository channelRepository;
    /**
     * NO_POSITION (-1) means no row is selected yet.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Null when the fragment is not nested inside a GroupManagementFragment, so callers need a
     * null check.
     */
    public GroupManagementFragment parentGroupFragment;
    public boolean loadPending = false;


    public final ArrayList<Integer> channelIds = new ArrayList<>();

    /**
     * Rebuilds channelIds in the same order as channelEntities; clearing first keeps repeated
     * calls from piling up entries, duplicate ids are kept as they appear, and an empty channel
     * list yields an empty id list.
     */
    public final void collectChannelIds() {
        channelIds.clear();
        for (ChaineTVEntity channel : channelEntities) {
            channelIds.add(channel.channelId);
        }
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Vérifie que le fragment est attaché
        requireContext();

        // Configuration du RecyclerView
        StickyFocusLinearLayoutManager stickyFocusLinearLayoutManager = new StickyFocusLinearLayoutManager();
        stickyFocusLinearLayoutManager.setStickyItemOffset(4);
        stickyFocusLinearLayoutManager.setStickyFocusRatio(0.5f);
        recyclerView.setLayoutManager(stickyFocusLinearLayoutManager);
        // Tells RecyclerView that adapter changes never resize the list view itself, so it can
        // skip a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        
        channelAdapter = new ChannelListAdapter(this);
        recyclerView.setAdapter(channelAdapter);
        
        // Ajuster les animations par défaut
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Zero change duration, with change animations off below, makes rebinds instant, while
            // moves still animate for 150 ms.
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(150);
            
            // Si c'est un SimpleItemAnimator, désactiver les animations de changement
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }

        // Initialiser le repository
        channelRepository = new ChannelRepository(requireContext());

        // Récupérer la référence vers le fragment parent (GroupManagementFragment)
        parentGroupFragment = getParentFragment() instanceof GroupManagementFragment
                ? (GroupManagementFragment) getParentFragment()
                : null;
        
        // Both ids are read once when the view is created; a later change in GroupSelection needs
        // a new view or a new load to take effect.
        long groupeId = GroupSelection.get(requireContext()).getGroupId();
        long playlistID = GroupSelection.get(requireContext()).getPlaylistId();

        // Chargement en arrière-plan
        ExecutorService loader = Executors.newSingleThreadExecutor();
        // Runs the load off the main thread; calling shutdown right after execute still lets this
        // queued task finish while refusing any further work.
        loader.execute(new GroupChannelsLoader(1, groupeId, playlistID, this));
        // The worker thread ends once this load is done.
        loader.shutdown();

        return view;
    }
}
