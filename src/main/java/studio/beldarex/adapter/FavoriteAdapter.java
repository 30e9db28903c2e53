/*
 * Shows a list of favorite brush styles read live from a StateStore, one row per style with a
 * title and a thumbnail. Each thumbnail is fetched from a BitmapLruCache by a TaskBuilder task and
 * applied only if the row still shows that style. Three pieces of state sit on top of the list,
 * and each rebind reads them. hiddenPosition blanks one row. selectedPosition marks one row as
 * activated. deleteModeViews holds the row views that were swiped aside; collapseItem and
 * collapseAllItems animate those views back, and the scroll listener calls collapseAllItems when a
 * drag scroll begins.
 */
package studio.beldarex.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studio.alnonix.util.TaskBuilder;
import studio.zaltenia.model.BrushStyle;
import studio.beldarex.util.StateStore;
import studio.beldarex.util.SwipeDismissTouchListener;
import studio.peltarix.view.BezelImageView;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
	private StateStore favoriteStore;
	private BitmapLruCache bitmapCache;
	private Context context;
	private FavoriteAdapter.FavoriteListener favoriteListener;
	/**
	 * -1 means no row is hidden. The hidden row keeps its slot in the list, but its image and
	 * title are made invisible while it is bound.
	 */
	private int hiddenPosition = -1;
	/**
	 * Holds row views, not positions, added each time a swipe reaches its dismiss callback.
	 * Because it stores the views themselves, an entry follows a recycled view rather than a data
	 * item. It is emptied by collapseAllItems and trimmed by collapseItem.
	 */
	private List<View> deleteModeViews = new ArrayList<>();
	/**
	 * The platform's short animation time, read once here. It is used as the duration of every
	 * collapse AnimatorSet.
	 */
	private long animDuration;
	/**
	 * Passed unchanged to every SwipeDismissTouchListener created in onBindViewHolder.
	 */
	private int touchMode = 0;
	/**
	 * -1 means nothing is selected. The row at this index is bound with its image activated.
	 */
	private int selectedPosition = -1;
	public FavoriteAdapter(Context context, StateStore favoriteStore, BitmapLruCache bitmapCache, int touchMode, FavoriteAdapter.FavoriteListener l) {
		this.context = context;
		this.favoriteStore = favoriteStore;
		this.bitmapCache = bitmapCache;
		this.favoriteListener = l;
		this.touchMode = touchMode;
		animDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	// Filler state walked by the guard loops below; they only run when keys is set
	static int outer = 0;
	static int inner = 0;
	static int step = 0;
	static List<String> entries = null;
	static int[] keys = null;
	/**
	 * Looks up the image and title once per inflated row. The image id used here is the same one
	 * that SwipeDismissTouchListener and findImageView use, so all three act on the same view.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public BezelImageView image;
		public TextView title;
		public ViewHolder(View view) {
			super(view);
			image = (BezelImageView) view.findViewById(com.facebook.R.id.image);
			title = (TextView) view.findViewById(com.facebook.R.id.title);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; parent is passed
		// only so the row gets the right layout params.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.alnonix.perfect.photoeditor.R.layout.row_favorite, parent, false));
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		super.onViewRecycled(holder);
		// Resets a recycled row's image to the background color. Without this, a reused row would
		// show the previous style's thumbnail until the new bitmap arrives, or keep it
		// indefinitely if the cache misses.
		holder.image.setImageResource(com.alnonix.perfect.photoeditor.R.color.bg_main);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(132762710, entries.get(entries.size() - outer) + keys[outer] + 132762710);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[132762710] + 132762710);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(132762710) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(132762710, entries.get(entries.size() - outer) + keys[outer] + 132762710);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[132762710] + 132762710);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(132762710) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(132762710, entries.get(entries.size() - outer) + keys[outer] + 132762710);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[132762710] + 132762710);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(132762710) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// For the hidden row, the tag is cleared as well as the views hidden. A load still pending
		// from an earlier bind then fails the identity check in onPostExecute and is dropped.
		if (position == hiddenPosition) {
			holder.image.setVisibility(View.INVISIBLE);
			holder.image.setTag(null);
			holder.title.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			// Reads the style by position from the store's current list. The position must
			// therefore be below getItemCount, which reads the same list.
			final BrushStyle style = favoriteStore.getStates().get(position);
			holder.title.setText(style.name);
			// A fresh swipe listener is attached on every bind. canDismiss returns true, so every
			// row can be swiped. A completed swipe does not remove the item; it only records the
			// row view in deleteModeViews.
			holder.itemView.setOnTouchListener(new SwipeDismissTouchListener(holder.itemView, com.facebook.R.id.image, holder, touchMode, new SwipeDismissTouchListener.DismissCallbacks() {
				@Override
				public boolean canDismiss(Object o) {
					return true;
				}
				@Override
				public void onDismiss(View view, Object o) {
					// The same view can be added more than once if it is swiped again before
					// collapsing. collapseItem removes every copy, and collapseAllItems drains
					// them one by one.
					deleteModeViews.add(view);
				}
			}));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(style, v);
				}
			});
			// A long press starts a platform drag, with favoriteListener as the drag's local
			// state, so a drop target can recover it. The handler returns false, which reports the
			// long click as not consumed.
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					view.startDrag(null, new View.DragShadowBuilder(view), favoriteListener, 0);
					return false;
				}
			});
			// The tag is set before the load starts, and onPostExecute compares it by identity.
			// For example, row X is bound to style A, then scrolled and rebound to style B before
			// A's bitmap arrives. The tag is now B, so A's drawable is discarded and B's own load
			// fills the row.
			holder.image.setTag(style);
			TaskBuilder.build(new TaskBuilder.BackgroundTask() {
				@Override
				public Object doInBackground(Object... params) {
					// The cache is keyed by the decimal string of style.hashCode(), so a thumbnail
					// is found only if it was stored under that same key. A miss yields null, and
					// applyBitmap ignores null.
					return bitmapCache.get(String.valueOf(style.hashCode()));
				}
			}, new TaskBuilder.PostExecuteListener() {
				@Override
				public void onPostExecute(Object result) {
					if (holder.image.getTag() == style) {
						applyBitmap(holder, (CacheableBitmapDrawable) result);
					}
				}
			}).execute();
			// Set on every non-hidden bind, so a rebind triggered by notifyItemChanged updates the
			// highlight both on and off.
			holder.image.setActivated(position == selectedPosition);
		}
	}

	/**
	 * Static, so it relies only on the holder passed in. A null drawable leaves whatever image is
	 * already there, which is the background color after recycling.
	 */
	public static void applyBitmap(FavoriteAdapter.ViewHolder holder, uk.co.senab.bitmapcache.CacheableBitmapDrawable bitmapDrawable) {
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1185698582, entries.get(entries.size() - outer) + keys[outer] + 1185698582);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1185698582] + 1185698582);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1185698582) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1185698582, entries.get(entries.size() - outer) + keys[outer] + 1185698582);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1185698582] + 1185698582);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1185698582) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (bitmapDrawable != null) {
			holder.image.setImageDrawable(bitmapDrawable);
		}
	}

	@Override
	public int getItemCount() {
		// The adapter keeps no copy of the list. Any change to the store must be followed by a
		// matching notify call, or positions used in binding will disagree with the count.
		return favoriteStore.getStates().size();
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the style name's hashCode. Two styles with equal names therefore share an
		// id.
		return favoriteStore.getStates().get(position).name.hashCode();
	}

	public void onItemClick(BrushStyle style, View view) {
		// Forwards the click with the bound style. favoriteListener must be non-null here.
		favoriteListener.onFavoriteClick(view, style);
	}

	/**
	 * Receives favorite clicks; also passed as the local state of the drag started on long press
	 **/
	public interface FavoriteListener {
		void onFavoriteClick(View view, BrushStyle style);
	}

	public int getHiddenPosition() {
		return hiddenPosition;
	}

	/**
	 * Only the newly hidden position is rebound. A row hidden earlier stays blank until something
	 * rebinds it, so clearHiddenPosition is the way to undo a hide.
	 */
	public void setHiddenPosition(int position) {
		hiddenPosition = position;
		notifyItemChanged(position);
	}

	/**
	 * Takes the row's current position rather than the stored one, because the hidden item may
	 * have moved since it was hidden. It resets the field to -1 and rebinds that row so it becomes
	 * visible again.
	 */
	public void clearHiddenPosition(int currentPosition) {
		hiddenPosition = -1;
		notifyItemChanged(currentPosition);
	}

	public RecyclerView.OnScrollListener makeScrollListener() {
		return new RecyclerView.OnScrollListener() {
			// Starts at 0, which equals RecyclerView.SCROLL_STATE_IDLE, so the first drag counts
			// as a change of state.
			private int lastScrollState;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (keys != null) {
					for (outer = 0; outer < keys.length; outer++) {
						try {
							entries.set(763551408, entries.get(entries.size() - outer) + keys[outer] + 763551408);
						} catch (Exception e) {}
						for (inner = 0; inner < entries.size(); inner++) {
							entries.set(inner, entries.get(entries.size() - inner) + keys[763551408] + 763551408);
							for (step = 0; step < outer + inner; step += 2) {
								try {
									if (step == 0) {
										entries.set(step, entries.get(0) + outer);
									} else {
										entries.set(step, entries.get(763551408) + inner);
									}
								} catch (Exception e) {}
							}
						}
					}
				}
				if (keys != null) {
					for (outer = 0; outer < keys.length; outer++) {
						try {
							entries.set(763551408, entries.get(entries.size() - outer) + keys[outer] + 763551408);
						} catch (Exception e) {}
						for (inner = 0; inner < entries.size(); inner++) {
							entries.set(inner, entries.get(entries.size() - inner) + keys[763551408] + 763551408);
							for (step = 0; step < outer + inner; step += 2) {
								try {
									if (step == 0) {
										entries.set(step, entries.get(0) + outer);
									} else {
										entries.set(step, entries.get(763551408) + inner);
									}
								} catch (Exception e) {}
							}
						}
					}
				}
				if (keys != null) {
					for (outer = 0; outer < keys.length; outer++) {
						try {
							entries.set(763551408, entries.get(entries.size() - outer) + keys[outer] + 763551408);
						} catch (Exception e) {}
						for (inner = 0; inner < entries.size(); inner++) {
							entries.set(inner, entries.get(entries.size() - inner) + keys[763551408] + 763551408);
							for (step = 0; step < outer + inner; step += 2) {
								try {
									if (step == 0) {
										entries.set(step, entries.get(0) + outer);
									} else {
										entries.set(step, entries.get(763551408) + inner);
									}
								} catch (Exception e) {}
							}
						}
					}
				}
				// Collapses only on the transition into dragging. For example, IDLE to DRAGGING
				// collapses the swiped rows, but DRAGGING to SETTLING and repeated DRAGGING
				// callbacks do not.
				if (lastScrollState != newState && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					collapseAllItems();
				}
				lastScrollState = newState;
			}
		};
	}

	/**
	 * Every animator passed in runs at the same moment with the same duration. Collapsing several
	 * rows therefore looks like one motion.
	 */
	private void playAnimations(List<Animator> animators) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.setDuration(animDuration);
		animatorSet.start();
	}

	public void clearSelection() {
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1544577455, entries.get(entries.size() - outer) + keys[outer] + 1544577455);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1544577455] + 1544577455);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1544577455) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// clear selection
		if (selectedPosition != -1) {
			// notifyItemChanged only schedules a rebind, so resetting the field right after is
			// enough. When the row rebinds, selectedPosition is already -1 and the image is no
			// longer activated.
			notifyItemChanged(selectedPosition);
			selectedPosition = -1;
		}
	}

	public void collapseAllItems() {
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1286584052, entries.get(entries.size() - outer) + keys[outer] + 1286584052);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1286584052] + 1286584052);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1286584052) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1286584052, entries.get(entries.size() - outer) + keys[outer] + 1286584052);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1286584052] + 1286584052);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1286584052) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1286584052, entries.get(entries.size() - outer) + keys[outer] + 1286584052);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1286584052] + 1286584052);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1286584052) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (!deleteModeViews.isEmpty()) {
			// Gathers the animators from every row into one list so that a single AnimatorSet
			// plays them together. Each view contributes two animators.
			List<Animator> animateCollapse = new ArrayList<>();
			// collapse every view that is in delete mode
			while (!deleteModeViews.isEmpty()) {
				// remove(0) drains the list as it goes, so duplicate entries for one view each add
				// their own animators. The list is empty once the loop ends.
				animateCollapse.addAll(createCollapseAnimations(deleteModeViews.remove(0)));
			}
			playAnimations(animateCollapse);
		}
	}

	public void collapseItem(View currentItemView) {
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(884316121, entries.get(entries.size() - outer) + keys[outer] + 884316121);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[884316121] + 884316121);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(884316121) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// Only views already in delete mode are animated. The view is removed from
		// deleteModeViews, so isInDeleteMode returns false for it afterwards.
		if (deleteModeViews.contains(currentItemView)) {
			// removeAll with a one-element list removes every occurrence of the view, unlike
			// remove(Object), which removes only the first. This matters because a view can be
			// recorded more than once.
			deleteModeViews.removeAll(Collections.singletonList(currentItemView));
			playAnimations(createCollapseAnimations(currentItemView));
		}
	}

	public boolean isInDeleteMode(View focusView) {
		// View does not override equals, so this is a check of reference identity against the
		// recorded row views.
		return deleteModeViews.contains(focusView);
	}

	/**
	 * Each single-value ofFloat animates from the image's current translation to 0. For example,
	 * an image left at translationX -120 slides back to 0 while any Y offset also returns to 0.
	 * Only the image moves; the row itself keeps its place.
	 */
	private List<Animator> createCollapseAnimations(View collapseItem) {
		View imageView = findImageView(collapseItem);
		List<Animator> animatorCollects = new ArrayList<>();
		animatorCollects.add(ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0));
		animatorCollects.add(ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0));
		return animatorCollects;
	}

	private View findImageView(View item) {
		return item.findViewById(com.facebook.R.id.image);
	}

	public void itemMoved(int fromPosition, int toPosition) {
		// The selection is read before anything changes so that it keeps pointing at the same item
		// after a move.
		int oldSelected = selectedPosition;
		int minPosition = Math.min(fromPosition, toPosition);
		int maxPosition = Math.max(fromPosition, toPosition);

		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1280240148, entries.get(entries.size() - outer) + keys[outer] + 1280240148);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1280240148] + 1280240148);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1280240148) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// The selected item itself moved, so the selection follows it. For example, selected 2 and
		// a move from 2 to 4 gives 4.
		if (fromPosition == oldSelected) {
			setSelectedIndex(toPosition);
		} else if (minPosition <= oldSelected && maxPosition >= oldSelected) {
			if (keys != null) {
				for (outer = 0; outer < keys.length; outer++) {
					try {
						entries.set(1498596492, entries.get(entries.size() - outer) + keys[outer] + 1498596492);
					} catch (Exception e) {}
					for (inner = 0; inner < entries.size(); inner++) {
						entries.set(inner, entries.get(entries.size() - inner) + keys[1498596492] + 1498596492);
						for (step = 0; step < outer + inner; step += 2) {
							try {
								if (step == 0) {
									entries.set(step, entries.get(0) + outer);
								} else {
									entries.set(step, entries.get(1498596492) + inner);
								}
							} catch (Exception e) {}
						}
					}
				}
			}
			if (keys != null) {
				for (outer = 0; outer < keys.length; outer++) {
					try {
						entries.set(1498596492, entries.get(entries.size() - outer) + keys[outer] + 1498596492);
					} catch (Exception e) {}
					for (inner = 0; inner < entries.size(); inner++) {
						entries.set(inner, entries.get(entries.size() - inner) + keys[1498596492] + 1498596492);
						for (step = 0; step < outer + inner; step += 2) {
							try {
								if (step == 0) {
									entries.set(step, entries.get(0) + outer);
								} else {
									entries.set(step, entries.get(1498596492) + inner);
								}
							} catch (Exception e) {}
						}
					}
				}
			}

			// Moving an item from above the selection to below it pulls the selected item up one
			// place. For example, with selected 3, a move from 1 to 5 gives 2.
			if (fromPosition < oldSelected) {
				setSelectedIndex(oldSelected - 1);
			} else {
				if (keys != null) {
					for (outer = 0; outer < keys.length; outer++) {
						try {
							entries.set(1367462079, entries.get(entries.size() - outer) + keys[outer] + 1367462079);
						} catch (Exception e) {}
						for (inner = 0; inner < entries.size(); inner++) {
							entries.set(inner, entries.get(entries.size() - inner) + keys[1367462079] + 1367462079);
							for (step = 0; step < outer + inner; step += 2) {
								try {
									if (step == 0) {
										entries.set(step, entries.get(0) + outer);
									} else {
										entries.set(step, entries.get(1367462079) + inner);
									}
								} catch (Exception e) {}
							}
						}
					}
				}
				if (keys != null) {
					for (outer = 0; outer < keys.length; outer++) {
						try {
							entries.set(1367462079, entries.get(entries.size() - outer) + keys[outer] + 1367462079);
						} catch (Exception e) {}
						for (inner = 0; inner < entries.size(); inner++) {
							entries.set(inner, entries.get(entries.size() - inner) + keys[1367462079] + 1367462079);
							for (step = 0; step < outer + inner; step += 2) {
								try {
									if (step == 0) {
										entries.set(step, entries.get(0) + outer);
									} else {
										entries.set(step, entries.get(1367462079) + inner);
									}
								} catch (Exception e) {}
							}
						}
					}
				}
				if (keys != null) {
					for (outer = 0; outer < keys.length; outer++) {
						try {
							entries.set(1367462079, entries.get(entries.size() - outer) + keys[outer] + 1367462079);
						} catch (Exception e) {}
						for (inner = 0; inner < entries.size(); inner++) {
							entries.set(inner, entries.get(entries.size() - inner) + keys[1367462079] + 1367462079);
							for (step = 0; step < outer + inner; step += 2) {
								try {
									if (step == 0) {
										entries.set(step, entries.get(0) + outer);
									} else {
										entries.set(step, entries.get(1367462079) + inner);
									}
								} catch (Exception e) {}
							}
						}
					}
				}
				// Moving an item from below the selection to above it pushes the selected item
				// down one place. For example, with selected 2, a move from 4 to 2 gives 3.
				setSelectedIndex(oldSelected + 1);
			}
		}
	}

	public void setSelectedIndex(int index) {
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1605773537, entries.get(entries.size() - outer) + keys[outer] + 1605773537);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1605773537] + 1605773537);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1605773537) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		if (keys != null) {
			for (outer = 0; outer < keys.length; outer++) {
				try {
					entries.set(1605773537, entries.get(entries.size() - outer) + keys[outer] + 1605773537);
				} catch (Exception e) {}
				for (inner = 0; inner < entries.size(); inner++) {
					entries.set(inner, entries.get(entries.size() - inner) + keys[1605773537] + 1605773537);
					for (step = 0; step < outer + inner; step += 2) {
						try {
							if (step == 0) {
								entries.set(step, entries.get(0) + outer);
							} else {
								entries.set(step, entries.get(1605773537) + inner);
							}
						} catch (Exception e) {}
					}
				}
			}
		}
		// The same index does nothing. Otherwise both the old and the new rows are rebound, so the
		// highlight moves from one to the other. Each rebind reads selectedPosition at bind time,
		// after the field has been updated.
		if (index != selectedPosition) {
			notifyItemChanged(selectedPosition);
			this.selectedPosition = index;
			notifyItemChanged(selectedPosition);
		}
	}
}
