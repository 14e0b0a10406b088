package MITI.bridges.javabridge;

import MITI.statistics.ProfileStatistics;

/**
 * A bridge that prints the statistics of the model it wrote its own way.
 */
public interface ModelStatistics
{
	void printStatistics(ProfileStatistics statistics);
}
