#!/usr/bin/env python3
"""Placeholder track models for the race (RaceScreen), in the .jet format ResourceCache.loadModel reads.

Each track is a closed loop: a "ground" plane (off the road), a "road" strip along the loop and a
chain of flat "waypoint_NNN" markers on the road. RaceScreen sorts the waypoints by name, descending
(ScoreComparator), so the marker numbers fall along the driving direction. Textures are written next
to the models (solid colours). Run from the project root: python3 tools/make_tracks.py
"""
import gzip
import math
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "track01")

# trackFile -> (straight length, bend radius, waypoint spacing)
TRACKS = {
    "track01.jet": (60.0, 30.0, 8.0),
    "track08.jet": (100.0, 28.0, 8.0),
    "track09.jet": (50.0, 36.0, 8.0),
    "track14.jet": (80.0, 32.0, 8.0),
}
ROAD_HALF_WIDTH = 7.0


def block_data(payload):
    """Frames primitive data as ObjectOutputStream does: TC_BLOCKDATA / TC_BLOCKDATALONG records."""
    out = bytearray(b"\xac\xed\x00\x05")
    for i in range(0, len(payload), 1024):
        chunk = payload[i:i + 1024]
        if len(chunk) <= 255:
            out += bytes([0x77, len(chunk)])
        else:
            out += b"\x7a" + struct.pack(">i", len(chunk))
        out += chunk
    return bytes(out)


def jstring(s):
    return struct.pack(">h", len(s)) + s.encode("utf-16-be")


def mesh(name, material, texture, triangles):
    """triangles: list of ((x,y,z,u,v) * 3); winding is turned so every normal points up."""
    b = bytearray(jstring(name))
    b += b"\x01" + jstring(material) + b"\x01" + jstring(texture)
    b += struct.pack(">f", 0.0)
    b += struct.pack(">4f", 1, 1, 1, 1) + struct.pack(">4f", 1, 1, 1, 1) + struct.pack(">4f", 0, 0, 0, 1)
    b += struct.pack(">3f", 0, 0, 0) + struct.pack(">i", 0)
    b += struct.pack(">i", len(triangles)) + struct.pack(">i", 0)
    for tri in triangles:
        a, c1, c2 = tri
        ny = (c1[2] - a[2]) * (c2[0] - a[0]) - (c1[0] - a[0]) * (c2[2] - a[2])
        if ny < 0:
            tri = (a, c2, c1)
        for (x, y, z, u, v) in tri:
            b += struct.pack(">14f", x, y, z, 0, 1, 0, u, v, 1, 0, 0, 0, 0, 1)
    return bytes(b)


def quad(p0, p1, p2, p3, y, uv=((0, 0), (1, 0), (1, 1), (0, 1))):
    v = [(p[0], y, p[1], t[0], t[1]) for p, t in zip((p0, p1, p2, p3), uv)]
    return [(v[0], v[1], v[2]), (v[0], v[2], v[3])]


def loop_points(straight, radius, spacing):
    """Points of a stadium loop in driving order (counter-clockwise seen from above, -z first)."""
    half = straight / 2
    length = 2 * straight + 2 * math.pi * radius
    n = int(length / spacing)
    pts = []
    for i in range(n):
        d = i * length / n
        if d < straight:  # right straight, heading -z
            pts.append((radius, half - d))
        elif d < straight + math.pi * radius:  # far bend
            a = (d - straight) / radius
            pts.append((radius * math.cos(a), -half - radius * math.sin(a)))
        elif d < 2 * straight + math.pi * radius:  # left straight, heading +z
            pts.append((-radius, -half + (d - straight - math.pi * radius)))
        else:  # near bend
            a = (d - 2 * straight - math.pi * radius) / radius
            pts.append((-radius * math.cos(a), half + radius * math.sin(a)))
    return pts


def track(straight, radius, spacing):
    pts = loop_points(straight, radius, spacing)
    n = len(pts)
    meshes = []
    extent = straight / 2 + radius + 80
    meshes.append(mesh("ground", "ground", "grass.png",
                       quad((-extent, -extent), (extent, -extent), (extent, extent), (-extent, extent), 0.0,
                            ((0, 0), (40, 0), (40, 40), (0, 40)))))
    road = []
    for i in range(n):
        (x0, z0), (x1, z1) = pts[i], pts[(i + 1) % n]
        (xp, zp), (xn, zn) = pts[i - 1], pts[(i + 2) % n]
        def side(xa, za, xb, zb):
            dx, dz = xb - xa, zb - za
            m = math.hypot(dx, dz)
            return -dz / m * ROAD_HALF_WIDTH, dx / m * ROAD_HALF_WIDTH
        sx0, sz0 = side(xp, zp, x1, z1)
        sx1, sz1 = side(x0, z0, xn, zn)
        road += quad((x0 - sx0, z0 - sz0), (x0 + sx0, z0 + sz0), (x1 + sx1, z1 + sz1), (x1 - sx1, z1 - sz1), 0.02)
    meshes.append(mesh("road", "road", "road.png", road))
    for i, (x, z) in enumerate(pts):
        # numbered backwards: the descending name order is the driving order
        meshes.append(mesh("waypoint_%03d" % (n - 1 - i), "waypoint", "road.png",
                           quad((x - 0.5, z - 0.5), (x + 0.5, z - 0.5), (x + 0.5, z + 0.5), (x - 0.5, z + 0.5), 0.03)))
    payload = b"PVTRK1" + struct.pack(">h", len(meshes)) + b"".join(meshes)
    return gzip.compress(block_data(payload), mtime=0)


def png(r, g, b, size=16):
    row = b"\x00" + bytes([r, g, b]) * size
    raw = row * size
    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def main():
    os.makedirs(OUT, exist_ok=True)
    for name, params in TRACKS.items():
        with open(os.path.join(OUT, name), "wb") as f:
            f.write(track(*params))
    with open(os.path.join(OUT, "grass.png"), "wb") as f:
        f.write(png(70, 140, 60))
    with open(os.path.join(OUT, "road.png"), "wb") as f:
        f.write(png(90, 90, 95))


if __name__ == "__main__":
    main()
