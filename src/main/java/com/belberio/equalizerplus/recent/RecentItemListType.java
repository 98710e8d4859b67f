package com.belberio.equalizerplus.recent;

import com.google.a.c.a_2;
import com.media.model.MediaItem;

import java.util.List;

// Type token used to read back the stored list of recent items.
final class RecentItemListType extends a_2<List<MediaItem>> {
}
