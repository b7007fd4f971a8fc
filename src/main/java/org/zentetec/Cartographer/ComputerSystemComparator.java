package org.zentetec.Cartographer;

import java.util.Comparator;

import org.jgraph.graph.DefaultGraphCell;

//
// a comparator to help list systems
//
// the system with the "highest" count sorts first
//


public class ComputerSystemComparator implements Comparator {

  //
  // class constants
  //

  public static int COMPARE_DEPENDENCIES = 1;
  /**
   * Metrics outside COMPARE_DEPENDENCIES..COMPARE_NEIGHBORS fall back to COMPARE_NEIGHBORS, e.g. 0
   * or 3 becomes 2.
   */
  public static int COMPARE_NEIGHBORS = 2;


  //
  // object variables here
  //

  // the metric we compare on
  
  public int compareMetric;


  //
  //  constructor sets the metric we will compare on
  //

  ComputerSystemComparator() {
    this.compareMetric = COMPARE_NEIGHBORS;
  }

  ComputerSystemComparator(int compareMetric) {
    this.compareMetric = compareMetric;
    if (this.compareMetric < COMPARE_DEPENDENCIES || this.compareMetric > COMPARE_NEIGHBORS) this.compareMetric = COMPARE_NEIGHBORS;
  }



  public int getCompareMetric() {
    return(this.compareMetric);
  }

  public void setCompareMetric(int compareMetric) {
    this.compareMetric = compareMetric;
    if (this.compareMetric < COMPARE_DEPENDENCIES || this.compareMetric > COMPARE_NEIGHBORS) this.compareMetric = COMPARE_NEIGHBORS;
  }


  //
  // this method is overriden from java.util.Comparator
  //


  public int compare(Object firstObject, Object secondObject) {
    // Both elements must be DefaultGraphCells holding a ComputerSystem user object, or the casts
    // throw ClassCastException.
    DefaultGraphCell firstCell = ((DefaultGraphCell)firstObject);
    DefaultGraphCell secondCell = ((DefaultGraphCell)secondObject);

    ComputerSystem firstSystem = ((ComputerSystem)(firstCell.getUserObject()));
    ComputerSystem secondSystem = ((ComputerSystem)(secondCell.getUserObject()));

    if (this.compareMetric == ComputerSystemComparator.COMPARE_DEPENDENCIES) {
      // Second minus first sorts descending. With 5 and 2 dependencies, 2-5 = -3, so the
      // 5-dependency system comes first.
      return(secondSystem.getNumberDependencies()-firstSystem.getNumberDependencies());
    }

    // compareMetric == COMPARE_NEIGHBORS
    return(secondSystem.getNumberNeighbors()-firstSystem.getNumberNeighbors());
  }


}
