// Stand-in for the Bukkit API, with the UUID an offline-mode server gives.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.World;

public record Player(String getName, World getWorld) {

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName).getBytes()); }
}
