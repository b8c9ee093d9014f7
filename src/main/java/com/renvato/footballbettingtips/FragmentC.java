/*
 * Shows a live list of betting entries read from the "historyexpert" node of Firebase Realtime
 * Database. onViewCreated builds a FirebaseRecyclerAdapter over that node, which turns each child
 * into a Bets object and binds its league, match, pick and image into a RoomViewHolder row. An
 * observer on the adapter scrolls to newly inserted rows. The adapter listens from the end of
 * onViewCreated until onDestroyView.
 */
package com.renvato.footballbettingtips;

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

public class FragmentC extends Fragment {
	/**
	 * Key of the child node under the database root that the list mirrors.
	 */
	public static final String BETS = "historyexpert";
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
		return inflater.inflate(R.layout.fragment_c, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRoomRecyclerView = view.findViewById(R.id.betsRecyclerView3);
		mRoomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Adapter changes never resize the RecyclerView itself, so it can skip relaying itself out
		// on inserts and removals.
		mRoomRecyclerView.setHasFixedSize(true);

		// This manager replaces the one set above once the adapter is wired, and the insert
		// observer reads its visible positions, so the installed manager and the one queried must
		// be this same instance.
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mLinearLayoutManager.setStackFromEnd(false);
		mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child(BETS);
		FirebaseRecyclerOptions<Bets> options =
				new FirebaseRecyclerOptions.Builder<Bets>()
						.setQuery(mFirebaseDatabaseReference, Bets.class)
						.build();
		// FirebaseUI keeps the item list in step with the node and calls onBindViewHolder with the
		// deserialized Bets for each position.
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
				// getActivity() requires the fragment to be attached, which holds while the
				// adapter is listening.
				viewHolder.setImage(getActivity().getApplicationContext(), bets.getImage());
				viewHolder.betsPick.setText(bets.getPick());
			}

		};

		mFirebaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				super.onItemRangeInserted(positionStart, itemCount);
				// Example: with 5 rows shown and a new child added at position 5, the count is 6,
				// so 5 >= 5, and the last fully visible row is 4, so the list follows. If the user
				// has scrolled up and row 2 is the last fully visible row, it stays put.
				int betsCount = mFirebaseAdapter.getItemCount();
				int lastVisiblePosition =
						mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
				// If the list is initially being loaded or the user is at
				// the end of the list, scroll to the inserted row.
				if (lastVisiblePosition == RecyclerView.NO_POSITION ||
						(positionStart >= (betsCount - 1) &&
								lastVisiblePosition == (positionStart - 1))) {
					mRoomRecyclerView.scrollToPosition(positionStart);
				}
			}
		});

		mRoomRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRoomRecyclerView.setAdapter(mFirebaseAdapter);
		// Called last so that the layout manager, adapter and observer are all in place before the
		// first child events arrive.
		mFirebaseAdapter.startListening();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the database listener along with the view, so no binds reach a destroyed view;
		// the next onViewCreated builds a new adapter.
		mFirebaseAdapter.stopListening();
	}

	/**
	 * Holds the three text views of one inflated bets row, looked up once so each bind does not
	 * search the view tree.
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
			// NO_CACHE makes Picasso skip its disk cache and fetch the image from the network on
			// every bind.
			Picasso.get().load(image).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
		}
	}
}
