package com.prirovik.nativeside;

import com.galtevan.GalteVan;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's native side (the native game is not rebuilt here): it records what GalteVan hands it. */
@Implements(GalteVan.class)
public class ShadowGalteVan {
    public static final List<Boolean> fetchResults = new ArrayList<>();

    @Implementation
    protected static void nativeFetchCallback(boolean success) {
        // Only records the result; no native callback runs.
        fetchResults.add(success);
    }
}
