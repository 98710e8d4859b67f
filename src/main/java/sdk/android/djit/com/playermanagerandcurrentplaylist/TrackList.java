/*
 * Keeps a play queue in two lists that hold the same tracks: one in insertion order and one
 * shuffled. currentTracks points at the active list, and currentIndex marks the current track
 * within it. Edits are made at positions in the active list and mirrored to the other list by
 * appending or removing. shuffle and restoreOrder switch the active list and recompute
 * currentIndex. Tracks are matched with MediaItemUtils.isSameMediaItem, and registered listeners
 * receive a string event after most changes.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

import com.media.model.MediaItemUtils;
import com.media.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class used to manage a list of tracks
 */
public class TrackList {

    // the same tracks, once in insertion order and once in shuffled order
    private final List<Song> originalTracks = new ArrayList<>();
    private final List<Song> shuffledTracks = new ArrayList<>();
    private final List<TrackListListener> listeners = new ArrayList<>();

    /**
     * Always one of the two lists above; isShuffled compares by reference.
     */
    private List<Song> currentTracks = originalTracks;
    /**
     * Index into currentTracks, so it has to be remapped whenever the active list changes.
     */
    private int currentIndex = 0;

    public Song getCurrentTrack() {
        if (currentTracks.isEmpty()) {
            return null;
        }

        return currentTracks.get(currentIndex);
    }

    /**
     * Example: with [A, B, C] and B current, selecting C moves the index to 2. Selecting an
     * unknown D instead inserts it at index 1, giving [A, D, B, C] with D current.
     */
    public void selectTrack(Song track) {
        if (track == null) {
            return;
        }

        int index = indexOf(currentTracks, track);
        if (index > -1) {
            currentIndex = index;
        } else {
            insertAtCurrent(track);
        }
    }

    public Song next() {
        // At the last track peekNext returns null, so next returns null and the index stays where
        // it is.
        Song next = peekNext();

        if (next != null) {
            currentIndex++;
        }

        return next;
    }

    public Song peekNext() {
        if (currentTracks.isEmpty() || (currentIndex == currentTracks.size() - 1)) {
            return null;
        }

        return currentTracks.get(currentIndex + 1);
    }

    /**
     * Returns the new current track after stepping back. At index 0 it returns null without
     * moving.
     */
    public Song previous() {
        Song previous = null;

        if (!currentTracks.isEmpty() && currentIndex != 0) {
            currentIndex--;
            previous = currentTracks.get(currentIndex);
        }

        return previous;
    }

    public void insertAtCurrent(Song track) {
        if (track == null) {
            return;
        }

        insertTrack(currentIndex, track);
    }

    public void insertAfterCurrent(Song track) {
        if (track == null) {
            return;
        }

        // On an empty list, currentIndex + 1 would be 1, which is past the end, so the first track
        // goes in at 0.
        if (currentTracks.isEmpty()) {
            insertTrack(0, track);
        } else {
            insertTrack(currentIndex + 1, track);
        }
    }

    public void addTrack(Song track) {
        if (track == null) {
            return;
        }

        // Appends to the end of the active list, and insertTrack also appends it to the other
        // list.
        insertTrack(currentTracks.size(), track);
    }

    public void addTracks(List<Song> tracks) {
        if (tracks == null) {
            return;
        }

        for (Song track : tracks) {
            addTrack(track);
        }
    }

    public void removeTrack(Song track) {
        if (track == null) {
            return;
        }

        // The index is taken before removal so the current position can be corrected below.
        int index = indexOf(currentTracks, track);
        if (index >= 0 && currentTracks.remove(track)) {
            if (currentTracks == originalTracks) {
                shuffledTracks.remove(track);
            } else {
                originalTracks.remove(track);
            }

            // Example with [A, B, C] and C current (2): removing A gives [B, C] with index 1,
            // still on C. Removing C instead gives index min(2, 1) = 1, so B becomes current.
            // Emptying the list leaves the index at 0.
            if (index < currentIndex) {
                currentIndex = Math.max(0, currentIndex - 1);
            } else if (index == currentIndex) {
                currentIndex = Math.max(0, Math.min(currentIndex, currentTracks.size() - 1));
            }

            notifyListeners("TrackList.Events.EVENT_TRACK_REMOVED");
        }
    }

    public void clear() {
        originalTracks.clear();
        shuffledTracks.clear();
        currentIndex = 0;
        // Clearing also leaves shuffle mode, so the next additions go into insertion order.
        currentTracks = originalTracks;
        notifyListeners("TrackList.Events.EVENT_TRACK_REMOVED");
    }

    public void moveTrack(int fromIndex, int toIndex) {
        // Indexes are not bounds-checked, and only the active list is reordered. Example with [A,
        // B, C, D] and C current (2): moving 0 to 3 gives [B, C, D, A] and the index drops to 1.
        // Moving 3 to 1 gives [A, D, B, C] and the index rises to 3.
        Song track = currentTracks.get(fromIndex);
        currentTracks.remove(track);
        currentTracks.add(toIndex, track);

        // A track moved across the current one shifts it by one place.
        if (fromIndex == currentIndex) {
            currentIndex = toIndex;
        } else if (fromIndex < currentIndex && toIndex >= currentIndex) {
            currentIndex--;
        } else if (fromIndex > currentIndex && toIndex <= currentIndex) {
            currentIndex++;
        }

        notifyListeners("TrackList.Events.EVENT_TRACK_MOVED");
    }

    public boolean isEmpty() {
        return currentTracks.isEmpty();
    }

    public List<Song> getTracks() {
        // Returns a copy, so callers cannot change the queue through it.
        return new ArrayList<>(currentTracks);
    }

    public boolean isShuffled() {
        return (currentTracks == shuffledTracks);
    }

    public void shuffle() {
        applyShuffle(true);
    }

    public void applyShuffle(boolean keepCurrentTrack) {
        if (!currentTracks.isEmpty()) {
            // Example with C current in [A, B, C, D]: C is taken out, the rest are shuffled and C
            // is put back in front, so the index becomes 0 and stays on C. Without
            // keepCurrentTrack the index is unchanged and may now point at a different track.
            if (keepCurrentTrack) {
                Song current = currentTracks.get(currentIndex);
                shuffledTracks.remove(current);
                Collections.shuffle(shuffledTracks);
                currentIndex = 0;
                shuffledTracks.add(currentIndex, current);
            } else {
                Collections.shuffle(shuffledTracks);
            }
        }
        // Switches to the shuffled list even when it is empty or already active, so calling
        // shuffle again reshuffles.
        currentTracks = shuffledTracks;

        notifyListeners("TrackList.Events.EVENT_TRACK_SHUFFLED");
    }

    public void restoreOrder() {
        if (currentTracks == originalTracks) {
            return;
        }

        if (!currentTracks.isEmpty()) {
            // The current track is looked up in insertion order, so the same track stays current
            // after leaving shuffle.
            Song currentTrack = currentTracks.get(currentIndex);
            currentIndex = indexOf(originalTracks, currentTrack);
        }
        currentTracks = originalTracks;

        notifyListeners("TrackList.Events.EVENT_TRACK_SORTED");
    }

    public void rewind() {
        // Moves to the first track without notifying listeners.
        currentIndex = 0;
    }

    public void addListener(TrackListListener listener) {
        // Duplicate registrations are ignored, so each listener gets one call per event.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public void removeListener(TrackListListener listener) {
        listeners.remove(listener);
    }

    // inserts the track at the index, or moves it there when it is already in the list
    private void insertTrack(int index, Song track) {
        int existingIndex = indexOf(currentTracks, track);
        if (existingIndex > -1) {
            // Re-inserting the only track, or the current one, changes nothing and sends no event.
            if ((currentTracks.size() == 1) || (existingIndex == currentIndex)) {
                return;
            }

            // Removing an earlier entry shifts everything after it down by one, so both the
            // current index and a later target move back. Example with [A, B, C, D] and C current
            // (2), appending A at 4: A is removed, the index becomes 1 and the target 3, giving
            // [B, C, D, A] with C still current.
            boolean adjustCurrentIndex = index > currentIndex && existingIndex < currentIndex;
            currentTracks.remove(existingIndex);
            if (adjustCurrentIndex) {
                currentIndex--;
                index--;
            }

            // Clamps the target to the size of the shortened list.
            index = Math.min(index, currentTracks.size());
            currentTracks.add(index, track);

            notifyListeners("TrackList.Events.EVENT_TRACK_INSERTED");
        } else {
            // A new track goes to the requested position in the active list and to the end of the
            // other list.
            currentTracks.add(index, track);
            if (currentTracks == originalTracks) {
                shuffledTracks.add(track);
            } else {
                originalTracks.add(track);
            }

            notifyListeners("TrackList.Events.EVENT_TRACK_INSERTED");
        }
    }

    private int indexOf(List<Song> tracks, Song search) {
        if (tracks == null || search == null) {
            return -1;
        }

        // A linear scan that returns the first match, or -1 for a null list, a null track or no
        // match.
        for (int i = 0, count = tracks.size(); i < count; i++) {
            Song track = tracks.get(i);
            if (MediaItemUtils.isSameMediaItem(track, search)) {
                return i;
            }
        }

        return -1;
    }

    private void notifyListeners(String event) {
        // Listeners must not add or remove listeners inside onEvent, because the list is iterated
        // directly.
        for (TrackListListener listener : listeners) {
            listener.onEvent(event);
        }
    }

}
