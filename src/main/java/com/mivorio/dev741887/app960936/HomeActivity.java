/*
 * Builds its screen in code: a vertical list whose taps go to an ItemOpener, which finds class
 * names through this activity. Because it extends AppCompatActivity and not MivorioActivity, it
 * starts no country lookup or ad consent.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The launcher: lists the app's sections and opens the one tapped.
 */
public class HomeActivity extends AppCompatActivity implements ClassNamesSource {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new DetachingRecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ActivityListAdapter(this, new ItemOpener(this, this), "Home"));
        setContentView(list);
    }

    @Override
    public String[] getClassNamesArray(Context context) {
        // Entry i names the class opened for item index i. ItemOpener passes its activity in as
        // the context.
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }
}
