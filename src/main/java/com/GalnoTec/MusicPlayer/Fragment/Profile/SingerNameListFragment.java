package com.GalnoTec.MusicPlayer.Fragment.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Activity.SingerProfileActivity;
import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.AlphabetIndexWordAdapter;
import com.GalnoTec.MusicPlayer.R;

import app.data.local.database.ActorRepository;
import media.player.data.listener.ItemActionListener;
import media.player.data.model.Singer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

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
        View view = inflater.inflate(R.layout.fragment_name_list, container, false);
        ActorRepository database = new ActorRepository(getActivity());
        ArrayList<Singer> people = database.getSingerBirthdays("0/01/0000");
        database.close();
        Collections.sort(people, new Comparator<Singer>() {
            @Override
            public int compare(Singer lhs, Singer rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        AlphabetIndexWordAdapter adapter = new AlphabetIndexWordAdapter(getActivity(), people);
        adapter.clickListener = new ItemActionListener() {
            @Override
            public void onItemSelected(String name) {
                Intent intent = new Intent(getActivity(), SingerProfileActivity.class);
                intent.putExtra("Singer_name", name);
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
