/*
 * Returns a uniform random integer from 1 to count inclusive; count must be positive or
 * Random.nextInt throws.
 */
package com.galtefen.basemoudle.adutil.manager;

import java.util.Random;

public class RandomUtil {

    public static int getRandom(int count){
        return new Random().nextInt(count) + 1;
    }
}
