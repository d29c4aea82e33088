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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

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
        View view = inflater.inflate(R.layout.fragment_name_list, container, false);
        ActorRepository database = new ActorRepository(getActivity());
        ArrayList<Actor> people = database.getActorBirthdays("0/01/0000");
        database.close();
        Collections.sort(people, new Comparator<Actor>() {
            @Override
            public int compare(Actor lhs, Actor rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        AlphabetIndexAdapter adapter = new AlphabetIndexAdapter(getActivity(), people);
        adapter.clickListener = new ItemActionListener() {
            @Override
            public void onItemSelected(String name) {
                Intent intent = new Intent(getActivity(), ActorProfileActivity.class);
                intent.putExtra("Actor_name", name);
                startActivity(intent);
            }
        };
        RecyclerView list = view.findViewById(R.id.rv_name_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        view.findViewById(R.id.ll_no_record).setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
