/*
 * Builds the singer tab of the A-Z name list in the same steps as the actor tab, reusing
 * ActorNameListFragment's sort, opener and layout helpers with singer profiles, an
 * AlphabetIndexWordAdapter and SingerProfileActivity.
 */
package com.GalnoTec.MusicPlayer.Fragment.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.GalnoTec.MusicPlayer.Activity.SingerProfileActivity;
import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.AlphabetIndexWordAdapter;

import app.data.local.database.ActorRepository;
import media.player.data.model.Singer;

import java.util.ArrayList;

/**
 * A-Z list of the singers saved on the device; a name opens the singer's profile.
 */
public class SingerNameListFragment extends Fragment {
    public static String TITLE = "Singer";

    public static Fragment newInstance() {
        return new SingerNameListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActorRepository database = new ActorRepository(getActivity());
        // Singer profiles come from the same repository as the actors; the sort is in place and
        // ignores case.
        ArrayList<Singer> people = ActorNameListFragment.byName(database.getSingerProfiles());
        database.close();
        AlphabetIndexWordAdapter adapter = new AlphabetIndexWordAdapter(getActivity(), people);
        // The extra key "Singer_name" is the same key SingerProfileActivity's nameExtra() returns.
        adapter.clickListener = ActorNameListFragment.opener(this, SingerProfileActivity.class, "Singer_name");
        return ActorNameListFragment.show(inflater, container, adapter, people.isEmpty());
    }
}
