/*
 * Orders Mesh objects by surface name in reverse lexicographic order, so "b" sorts before "a";
 * arguments that are not Mesh make the casts throw.
 */
package net.po.pequenosvelozes.b;

import java.util.Comparator;

import net.po.enceladus.mesh.Mesh;

class ScoreComparator implements Comparator {
	
	final RaceScreen owner;
	
	ScoreComparator(RaceScreen owner) {
		this.owner = owner;
	}
	
	public int compareByName(Mesh o1, Mesh o2) {
		String name1 = o1.getSurface().getName();
		String name2 = o2.getSurface().getName();
		return name2.compareTo(name1);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((Mesh)o1, (Mesh)o2);
	}
	
}
