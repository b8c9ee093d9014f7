/*
 * Builds the list, shows a modal ProgressDialog when a network is reported, and hides the dialog
 * either when the adapter reports that its data has settled or when the first rows are inserted
 * and scrolled to. pdialog is state shared by onViewCreated, onDataChanged and the insert
 * observer. It stays null when no network was reported, and every dismiss checks for that. The
 * adapter listens from the end of onViewCreated until onDestroyView, and each row is filled by
 * RoomViewHolder.
 */
package com.renvato.footballbettingtips;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Same live list as FragmentC, but read from the "footballfree" node. A loading dialog stays up
 * until the first load ends.
 */
public class FragmentOnPrem extends Fragment {
	public static final String BETS = "footballfree";
	/**
	 * Null unless a network was reported when the view was created; both dismiss paths test for
	 * null before closing it.
	 */
	ProgressDialog pdialog;
	private FirebaseRecyclerAdapter<Bets, RoomViewHolder> mFirebaseAdapter;
	private RecyclerView mRoomRecyclerView;
	private LinearLayoutManager mLinearLayoutManager;
	private DatabaseReference mFirebaseDatabaseReference;
	private CardView ccc;
	static final String TAG1 = "ExpertBettingTips";
	static final boolean GRID_LAYOUT = false;
	private RecyclerView.Adapter mAdapter;
	private List<Object> mContentItems = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmentprem, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRoomRecyclerView = view.findViewById(R.id.betsRecyclerView);
		// The cast requires the host activity to be Main. Without a network, no dialog is shown,
		// since nothing would arrive to close it soon.
		if (((Main) getActivity()).isNetworkAvailable(getContext())) {
			pdialog = ProgressDialog.show(getActivity(), "Loading the betting tips!", "Please wait...", true);
		}
		mRoomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRoomRecyclerView.setHasFixedSize(true);
		// The list does not take part in nested scrolling with a scrolling parent.
		mRoomRecyclerView.setNestedScrollingEnabled(false);
		// Replaces the manager set above once wiring is done; the insert observer reads visible
		// positions from this instance, so both must match.
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mLinearLayoutManager.setStackFromEnd(false);

		mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child(BETS);
		FirebaseRecyclerOptions<Bets> options =
				new FirebaseRecyclerOptions.Builder<Bets>()
						.setQuery(mFirebaseDatabaseReference, Bets.class)
						.build();
		mFirebaseAdapter = new FirebaseRecyclerAdapter<Bets, RoomViewHolder>(options) {
			@Override
			public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				return new RoomViewHolder(inflater.inflate(R.layout.bets, parent, false));
			}

			@Override
			protected void onBindViewHolder(RoomViewHolder viewHolder, int position, Bets bets) {
				viewHolder.betsLeague.setText(bets.getLeague());
				viewHolder.betsMatch.setText(bets.getMatch());
				viewHolder.setImage(getActivity().getApplicationContext(), bets.getImage());
				viewHolder.betsPick.setText(bets.getPick());
			}

			// FirebaseUI calls this after a batch of child events is processed, including the
			// first load of an empty node, so the dialog also closes when there are no tips.
			@Override
			public void onDataChanged() {
				if (pdialog != null) pdialog.dismiss();
			}
		};

		mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				super.onItemRangeInserted(positionStart, itemCount);
				// Example: on the first load nothing is laid out yet, so the last fully visible
				// position is NO_POSITION (-1) and the list scrolls to the start of the insert.
				// Later, with 5 rows and row 4 fully visible, an insert at 5 gives a count of 6
				// and also scrolls.
				int betsCount = mFirebaseAdapter.getItemCount();
				int lastVisiblePosition =
						mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
				// If the list is initially being loaded or the user is at
				// the end of the list, scroll to the inserted row
				// and close the loading dialog.
				if (lastVisiblePosition == RecyclerView.NO_POSITION ||
						(positionStart >= (betsCount - 1) &&
								lastVisiblePosition == (positionStart - 1))) {
					mRoomRecyclerView.scrollToPosition(positionStart);
					// Dismissing here as well as in onDataChanged means either event closes the
					// dialog, whichever comes first.
					if (pdialog != null) pdialog.dismiss();
				}
			}
		});

		mRoomRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRoomRecyclerView.setAdapter(mFirebaseAdapter);
		// Started after the observer is registered, so the first inserts reach it.
		mFirebaseAdapter.startListening();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the database listener with the view, so neither binds nor dialog calls reach a
		// destroyed view.
		mFirebaseAdapter.stopListening();
	}

	/**
	 * Same row holder as FragmentC's: league, match and pick views looked up once per row.
	 */
	public static class RoomViewHolder extends RecyclerView.ViewHolder {
		View mView;
		public TextView betsLeague;
		public TextView betsMatch;
		public TextView betsPick;
		public RoomViewHolder(@NonNull View itemView) {
			super(itemView);
			mView = itemView;
			betsLeague = mView.findViewById(R.id.league);
			betsMatch = mView.findViewById(R.id.match);
			betsPick = mView.findViewById(R.id.pick);
		}
		public void setImage(Context ctx, String image) {
			ImageView imageView = mView.findViewById(R.id.image);
			// Loaded with NO_CACHE, so each bind skips Picasso's disk cache and fetches the image
			// from the network.
			Picasso.get().load(image).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
		}
	}
}
