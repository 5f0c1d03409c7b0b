// Stand-in for Vulcan's API, which no registry serves: the check that a punishment is for.
package me.frep.vulcan.api.check;

public interface Check {
    String getDisplayName();
}
