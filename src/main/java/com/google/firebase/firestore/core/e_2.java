/*
 * One Comparator class serves seven orderings, chosen by the kind set at construction, and
 * compare() casts the shared context and both arguments to the types that kind expects. Kinds 0
 * and 1 forward to View and DocumentSet helpers. Kind 2 orders search results by label, then rank,
 * then index. Kind 3 orders films and series by dates looked up in a map, kind 4 orders groups by
 * display name, and kind 5 orders EPG entries by parsed start time. Any other kind compares map
 * entries by key.
 */
package com.google.firebase.firestore.core;

import android.view.animation.DecelerateInterpolator;

import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentSet;
import com.albevo.wave_iptv.EPGEntity;
import com.albevo.wave_iptv.FilmEntity;
import com.albevo.wave_iptv.FilmsActivity;
import com.albevo.wave_iptv.SerieEntity;
import com.albevo.wave_iptv.VideoPlayerActivity_TV;
import com.albevo.wave_iptv.entity.GroupEntity;


import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.google.common.collect.Ordering;
import app.epg.SearchResult;

/**
 * The type of context depends on kind: View, Comparator, Collator, a HashMap of dates,
 * FilmsActivity, SimpleDateFormat or Ordering. A mismatched context or argument type throws
 * ClassCastException on the first comparison.
 */
public final class e_2 implements Comparator {
    /**
     * Fixed for each instance: values 0 to 5 select a case, and any other value falls to the
     * map-entry case.
     */
    public final int kind;

    public final Object context;

    public e_2(Object context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        // Shared scratch values: str starts empty and is reused as the fallback label or name for
        // the right-hand argument, and result stays 0 unless kind 5 parses both starts.
        boolean secondHasDate = false;
        String str = "";
        int result = 0;
        Object target = this.context;
        switch (this.kind) {
            case 0:
                return View.a((View) target, (DocumentViewChange) left, (DocumentViewChange) right);
            case 1:
                return DocumentSet.b((Comparator) target, (Document) left, (Document) right);
            case 2:
                SearchResult firstItem = (SearchResult) left;
                SearchResult secondItem = (SearchResult) right;
                String firstLabel = firstItem.label;
                // A null label compares as the empty string.
                if (firstLabel == null) {
                    firstLabel = str;
                }
                String secondLabel = secondItem.label;
                if (secondLabel != null) {
                    str = secondLabel;
                }
                int compare = ((Collator) target).compare(firstLabel, str);
                // Labels decide first, and rank and index only break ties between labels the
                // Collator treats as equal.
                if (compare != 0) {
                    return compare;
                }
                int firstRank = firstItem.rank;
                int secondRank = secondItem.rank;
                // Equal ranks, including two unranked items, fall back to the index: indices 4 and
                // 7 give Integer.compare(4, 7), which is negative, so the earlier item stays
                // first.
                if (firstRank == secondRank) {
                    return Integer.compare(firstItem.index, secondItem.index);
                }
                // Integer.MAX_VALUE marks an unranked item, which sorts last
                if (firstRank != Integer.MAX_VALUE) {
                    // Example: ranks 3 and MAX_VALUE give -1, while ranks 3 and 5 give
                    // Integer.compare(3, 5), which is negative.
                    if (secondRank == Integer.MAX_VALUE) {
                        return -1;
                    }
                    return Integer.compare(firstRank, secondRank);
                }
                // Reached only when the first item is unranked and the second is ranked, because
                // equal ranks have already returned.
                return 1;
            case 3:
                DecelerateInterpolator decelerateInterpolator = FilmsActivity.DECELERATE_INTERPOLATOR;
                Date secondDate = null;
                // Only FilmEntity and SerieEntity supply an id, so any other object gets a null id
                // and therefore no date.
                String firstId = left instanceof FilmEntity ? String.valueOf(((FilmEntity) left).id) : left instanceof SerieEntity ? String.valueOf(((SerieEntity) left).id) : null;
                String secondId = right instanceof FilmEntity ? String.valueOf(((FilmEntity) right).id) : right instanceof SerieEntity ? String.valueOf(((SerieEntity) right).id) : null;
                HashMap dates = (HashMap) target;
                // The map is queried with the String form of the id, not the raw id value.
                Date firstDate = firstId != null ? (Date) dates.get(firstId) : null;
                if (secondId != null) {
                    secondDate = (Date) dates.get(secondId);
                }
                // Newest first; entries without a date go last
                if (firstDate == null || secondDate == null) {
                    if (firstDate != null) {
                        return -1;
                    }
                    if (secondDate != null) {
                        secondHasDate = true;
                    }
                    // If both dates are missing the result is 0; if only the second is dated the
                    // result is 1, which puts the undated first entry after it.
                    return secondHasDate ? 1 : 0;
                }
                // The reversed compareTo puts later dates first: when the second date is later,
                // the result is positive and the first entry moves down.
                return secondDate.compareTo(firstDate);
            case 4:
                GroupEntity firstGroup = (GroupEntity) left;
                GroupEntity secondGroup = (GroupEntity) right;
                DecelerateInterpolator interpolator = FilmsActivity.DECELERATE_INTERPOLATOR;
                ((FilmsActivity) target).getClass();
                String firstName = "";
                // A null group compares under the empty name.
                if (firstGroup != null) {
                    firstName = firstGroup.getCustomName();
                    // A blank custom name falls back to the original name, so custom "  " with
                    // original "News" compares as "News", and a missing original name becomes
                    // empty.
                    if (firstName == null || firstName.trim().isEmpty()) {
                        firstName = firstGroup.getOriginalName();
                    }
                    if (firstName == null) {
                        firstName = "";
                    }
                }
                if (secondGroup != null) {
                    String secondName = secondGroup.getCustomName();
                    if (secondName == null || secondName.trim().isEmpty()) {
                        secondName = secondGroup.getOriginalName();
                    }
                    if (secondName != null) {
                        str = secondName;
                    }
                }
                // Case is ignored, so names that differ only in case give 0.
                return firstName.compareToIgnoreCase(str);
            case 5:
                DateFormat dateFormat = (SimpleDateFormat) target;
                EPGEntity firstEpg = (EPGEntity) left;
                EPGEntity secondEpg = (EPGEntity) right;
                int mode = VideoPlayerActivity_TV.MODE;
                try {
                    // Both start strings are parsed with the shared format and compared in time
                    // order, earliest first.
                    result = dateFormat.parse(firstEpg.start).compareTo(dateFormat.parse(secondEpg.start));
                } catch (ParseException ignored) {
                }
                // If either start fails to parse, the ParseException is dropped and the pair
                // compares as equal (0).
                return result;
            default:
                Map.Entry leftEntry = (Map.Entry) left;
                Map.Entry rightEntry = (Map.Entry) right;
                // Null entries throw NullPointerException here, before the Ordering is consulted.
                Objects.requireNonNull(leftEntry);
                Objects.requireNonNull(rightEntry);
                // Only the keys matter, so entries with equal keys give 0 whatever their values.
                return ((Ordering) target).compare(leftEntry.getKey(), rightEntry.getKey());
        }
    }
}
