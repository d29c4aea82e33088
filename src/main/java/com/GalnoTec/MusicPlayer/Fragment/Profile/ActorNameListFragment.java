/*
 * Builds the actor tab of an A-Z name list: onCreateView reads the saved actor profiles from
 * ActorRepository, closes it, sorts them by name and hands them to an AlphabetIndexAdapter. The
 * three static helpers byName, opener and show are shared with SingerNameListFragment, so both
 * tabs sort, open profiles and lay out their list the same way.
 */
package com.GalnoTec.MusicPlayer.Fragment.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.AlphabetIndexAdapter;
import com.GalnoTec.MusicPlayer.R;

import app.data.local.database.ActorRepository;
import media.player.data.listener.ItemActionListener;
import media.player.data.model.Actor;
import media.player.data.model.Person;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A-Z list of the actors saved on the device; a name opens the actor's profile.
 */
public class ActorNameListFragment extends Fragment {
    public static String TITLE = "Actor";

    public static Fragment newInstance() {
        return new ActorNameListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActorRepository database = new ActorRepository(getActivity());
        // The query runs on the calling thread while the view is created, and the repository is
        // closed before the adapter is built, so the list already holds every row it will show.
        ArrayList<Actor> people = byName(database.getActorProfiles());
        database.close();
        AlphabetIndexAdapter adapter = new AlphabetIndexAdapter(getActivity(), people);
        adapter.clickListener = opener(this, ActorProfileActivity.class, "Actor_name");
        return show(inflater, container, adapter, people.isEmpty());
    }

    static <T extends Person> ArrayList<T> byName(ArrayList<T> people) {
        // Sorts in place and returns the same list, ignoring case: "bob", "Alice" become "Alice",
        // "bob".
        Collections.sort(people, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
        return people;
    }

    /** A name opens the profile screen with the name as extra. */
    static ItemActionListener opener(Fragment fragment, Class<?> profile, String extra) {
        // The lambda's argument is the tapped name; the activity is looked up when the name is
        // tapped, not when the listener is made.
        return name -> fragment.startActivity(new Intent(fragment.getActivity(), profile).putExtra(extra, name));
    }

    /** The list layout with the adapter, or its no-record panel. */
    static View show(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter<?> adapter, boolean empty) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_name_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_name_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        // The adapter is set even for an empty list; only the no-record panel's visibility depends
        // on whether it is empty.
        view.findViewById(R.id.ll_no_record).setVisibility(empty ? View.VISIBLE : View.GONE);
        return view;
    }
}
