/*
 * Graph node with numeric and string ids, a type, JSON output and cloning.
 */
package edu.veltenia.jtlex.timeml.graph;

public interface ITimeMLNode {

    int getId();
    IType getType();

    String getIdStr();

    @Override
    boolean equals(Object obj);

    String toJson();

    ITimeMLNode clone();

    public interface IType {

    }
}
