package com.evnelia.color.pixel.digit.ad;

/**
 * The ads of one distribution channel, as the game asks for them.
 */
public interface ADIml {
    void initAD();

    void showVideoAD();

    void showInterAD();

    void showFullVideoAD();
}
