/*
 * Lists app families as enum constants, each pairing the package names that count as that app with
 * the flag names it contributes. isInstalled asks PackageChecker about each package in turn and
 * reports true at the first one found; getFlags hands back the flag array.
 * ParseWrapper.collectInstalledChannels calls isInstalled on every constant and adds the flags of
 * each installed one to a HashSet, so a flag shared by several constants appears once in the
 * resulting channel list.
 */
package com.belberio.android.sdk.parse;

import android.content.Context;

import com.belberio.android.sdk.parse.utils.PackageChecker;

/**
 * List of supported application with their respective ids.
 */
public enum SupportedApp
{
    /**
     * The first flag of a constant is the family flag shared by its tiers: with both EDJING_FREE
     * and EDJING_PRO installed, the collected channels are has-edjing, has-edjing-free and
     * has-edjing-pro, three rather than four.
     */
    EDJING_FREE(
            new String[]
                    {
                            "com.edjing.edjingdjturntable",
                            "com.edjing.edjingforamazon"
                    },
            new String[]
                    {
                            "has-edjing",
                            "has-edjing-free"
                    }
    ),
    EDJING_PRO(
            new String[]
                    {
                            "com.edjing.edjingpro",
                            "com.edjing.edjingforamazonpe"
                    },
            new String[]
                    {
                            "has-edjing",
                            "has-edjing-pro"
                    }
    ),
    /**
     * Four constants share has-edjing, so any one of their packages being installed is enough to
     * add it.
     */
    EDJING_EXPERT(
            new String[]
                    {
                            "com.belberio.apps.edjing.expert",
                            "com.belberio.apps.edjing.expert.amazon"
                    },
            new String[]
                    {
                            "has-edjing",
                            "has-edjing-expert"
                    }
    ),
    EDJING_EXPERT_LE(
            new String[]
                    {
                            "com.belberio.apps.edjing.expert.le",
                            "com.belberio.apps.edjing.expert.le.amazon"
                    },
            new String[]
                    {
                            "has-edjing",
                            "has-edjing-expert-LE"
                    }
    ),
    EQUALIZERPLUS_PRO(
            new String[]
                    {
                            "com.belberio.equalizerplusforandroidpro",
                            "com.belberio.equalizerplusforamazonpro"
                    },
            new String[]
                    {
                            "has-equalizerplus",
                            "has-equalizerplus-pro"
                    }
    ),
    EQUALIZERPLUS_FREE(
            new String[]
                    {
                            "com.belberio.equalizerplusforandroidfree",
                            "com.belberio.equalizerplusforamazonfree"
                    },
            new String[]
                    {
                            "has-equalizerplus",
                            "has-equalizerplus-free"
                    }
    ),
    BASSBOOSTER_PRO(
            new String[]
                    {
                            "com.belberio.bassboostforandroidpro",
                            "com.belberio.bassboostforamazonpro"
                    },
            new String[]
                    {
                            "has-bassbooster",
                            "has-bassbooster-pro"
                    }
    ),
    BASSBOOSTER_FREE(
            new String[]
                    {
                            "com.belberio.bassboostforandroidfree",
                            "com.belberio.bassboostforamazonfree"
                    },
            new String[]
                    {
                            "has-bassbooster",
                            "has-bassbooster-free"
                    }
    ),
    EQ_PRO(
            new String[]
                    {
                            "com.belberio.apps.eq.pro",
                            "com.belberio.apps.eq.am.pro"
                    },
            new String[]
                    {
                            "has-equalizer",
                            "has-equalizer-pro"
                    }
    ),
    EQ_FREE(
            new String[]
                    {
                            "com.belberio.apps.eq.free",
                            "com.belberio.apps.eq.am.free"
                    },
            new String[]
                    {
                            "has-equalizer",
                            "has-equalizer-free"
                    }
    ),
    /**
     * The only constant with one package and one flag; the two array lengths are independent and
     * need not match.
     */
    GROOVE_FREE(
            new String[]
                    {
                            "com.belberio.grooveconnect"
                    },
            new String[]
                    {
                            "has-groove"
                    }
    );


    /**
     * The two arrays are not paired by index: a match on any package yields every flag of the
     * constant, whichever package it was.
     */
    private final String[] packageNames;
    private final String[] flagNames;

    /**
     * Stores the arrays as passed; no copy is made.
     */
    SupportedApp(String[] packages, String[] flags)
    {
        packageNames = packages;
        flagNames = flags;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes the flags for every
     * later call.
     */
    public String[] getFlags()
    {
        return flagNames;
    }

    public boolean isInstalled(Context context)
    {
        // Stays false when no listed package is installed, including the case of an empty package
        // array.
        boolean installed = false;
        for (String pkg: packageNames)
        {
            if (PackageChecker.isPackageInstalled(context, pkg))
            {
                installed = true;
                // Stops at the first installed package and leaves the rest unchecked, so the
                // result is the same whichever package matched.
                break;
            }
        }
        return installed;
    }
}
