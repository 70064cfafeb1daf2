package com.dorvovo.prionperformancefix;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prion Performance Fix: mod entry point holding the mod id and logger.
 */
@Mod(PrionPerformanceFix.MODID)
public class PrionPerformanceFix {

    /**
     * Also the namespace of the prion_immune block tag, so changing it moves that tag.
     */
    public static final String MODID = "prionperformancefix";
    public static final Logger LOGGER = LogManager.getLogger("Prion Performance Fix");
}
