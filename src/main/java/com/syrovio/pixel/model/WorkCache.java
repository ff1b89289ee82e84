/*
 * Process-wide hand-off of artworks keyed by id. put stores a work, and take returns and removes
 * it, so a second take of the same id yields null.
 */
package com.syrovio.pixel.model;

import java.util.HashMap;

/**
 * in memory cache
 */
public class WorkCache {
    private static WorkCache instance;

    private HashMap<String, Artwork> works = new HashMap<>();

    private WorkCache() {}

    public static synchronized WorkCache getInstance() {
        if (instance == null) {
            instance = new WorkCache();
        }
        return instance;
    }

    public Artwork take(String id) {
        Artwork work = works.get(id);
        works.remove(id);
        return work;
    }

    public void put(String id, Artwork work) {
        works.put(id, work);
    }
}
