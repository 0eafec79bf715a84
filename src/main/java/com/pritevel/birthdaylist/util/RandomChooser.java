/*
 * Returns one of its arguments chosen uniformly at random, using the calling thread's
 * ThreadLocalRandom.
 */
package com.pritevel.birthdaylist.util;

import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomChooser {
    public static Object pickRandom(Object... objects) {
        // A null or empty argument array is rejected.
        if (objects == null || objects.length == 0) {
            throw new IllegalArgumentException("At least one item must be provided to make a choice");
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        int index = random.nextInt(objects.length);
        return objects[index];
    }
}
