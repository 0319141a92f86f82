// Replacement for TakePhoto (crazycodeboy, org.devio): the images a pick produced.
package org.devio.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
