package com.belberio.equalizerplus.recent;

import com.google.gson.reflect.TypeToken;
import com.media.model.MediaItem;

import java.util.List;

// Type token used to read back the stored list of recent items.
final class RecentItemListType extends TypeToken<List<MediaItem>> {
}
