package net.po.enceladus.mesh;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import net.po.enceladus.render.Element;
import net.po.enceladus.scene.Joint;
import net.po.enceladus.scene.mesh.MeshGroup;

/**
 * Triangle geometry with per-triangle bounds and normals, used for column picking and sphere collision tests.
 */
public class Mesh implements Comparable
{
    public static int vertexCount = 0;
    public static int defaultGroup = 0;
    public static int enabledFlag = 1;
    /**
     * Each triangle takes 9 floats here: x, y, z for each of its three vertices.
     */
    public float[] vertices;
    /**
     * This holds one x, y, z triple per triangle, and entry j belongs to the triangle starting at
     * vertices[3 * j].
     */
    public float[] minBounds;
    public float[] maxBounds;
    public float[] normals;
    public float[] rawNormals;
    public float[] crossA;
    public float[] crossB;
    public float[] crossC;
    public float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
    public float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
    private Joint node;
    private Element surface;
    private MeshGroup parent = null;
    /**
     * This is copied from defaultGroup when the mesh is created, so changing defaultGroup later
     * affects only meshes created afterwards.
     */
    public int group = defaultGroup;
    public int slot = -1;
    private String prefix;
    public String name;

    /**
     * Creates a new <code>Mesh</code> object.
     * @param prefix <code>String</code> prefix used by {@link #toString()}
     * @param name <code>String</code> name of the mesh, used for ordering
     * @param parent <code>MeshGroup</code> parent of this mesh
     */
    public Mesh(String prefix, String name, MeshGroup parent)
    {
        this.prefix = prefix;
        this.name = name;
        this.parent = parent;
    }

    /**
     *  low grade, vertical column test at (x, z): returns the surface when the height of a hit triangle
     *  lies within [slide, slide + thickness]; out receives the height and the triangle normal
     */
    public Element pickColumn(final float x, final float slide, final float z,
                              float thickness, final float[] out)
    {
        int i = 0;
        int j = 0;
        float ax, ay, az, bx, by, bz, cx, cy, cz;
        int hits = 0;
        // Each triangle takes 9 floats of vertices and 3 of minBounds, maxBounds and normals, so
        // vertices.length must be a multiple of 9 and load() must have run.
        while (i < vertices.length)
        {
            // obtain the vertices for each vertex in the triangle
            ax = vertices[i + 0];
            ay = vertices[i + 1];
            az = vertices[i + 2];
            bx = vertices[i + 3];
            by = vertices[i + 4];
            bz = vertices[i + 5];
            cx = vertices[i + 6];
            cy = vertices[i + 7];
            cz = vertices[i + 8];

            float minX = minBounds[j];
            float minZ = minBounds[j + 2];
            float maxX = maxBounds[j];
            float maxZ = maxBounds[j + 2];
            boolean alpha = x >= minX;
            boolean beta = x <= maxX;
            boolean gamma = z >= minZ;
            boolean sigma = z <= maxZ;

            if (alpha && beta && gamma && sigma)
            {
                // the column might pass through the triangle
                // use 2D edge tests in the XZ plane to determine if the column passes through the triangle
                float varSigma, varPhi, varGamma;
                boolean between;
                // Each value is the XZ cross product of (p - vertex) with the next edge. All three
                // having one sign means (x, z) lies inside, for either winding.
                varSigma = (x - ax) * (bz - az) - (z - az) * (bx - ax);
                varPhi = (x - bx) * (cz - bz) - (z - bz) * (cx - bx);
                varGamma = (x - cx) * (az - cz) - (z - cz) * (ax - cx);
                between = false;
                // This 0.04 tolerance applies to an unnormalized 2D cross product, so its reach
                // grows with edge length. A point with varSigma = 0.01 counts as inside when
                // varPhi and varGamma share a sign, so a column on a shared edge still hits.
                float jsEpsilon = 0.250f * 0.16f;
                if (varSigma * varPhi > 0 && varPhi * varGamma > 0)
                {
                    between = true;
                } else if (varSigma > -jsEpsilon && varSigma < jsEpsilon)
                {
                    if (varPhi * varGamma > 0)
                        between = true;
                } else if (varPhi > -jsEpsilon && varPhi < jsEpsilon)
                {
                    if (varSigma * varGamma > 0)
                        between = true;
                } else if (varGamma > -jsEpsilon && varGamma < jsEpsilon)
                {
                    if (varSigma * varPhi > 0)
                        between = true;
                }
                if (between)
                {
                    hits++;
                    // intersection detected: solve the triangle's plane for the height at (x, z)
                    float divisor = (bx - cx) * az + (cx - ax) * bz + (ax - bx) * cz;
                    if (divisor == 0)
                        divisor = 1;
                    float depthX = (-x * ((bz - cz) * ay + (cz - az) * by + (az - bz) * cy)
                                    - z * ((by - cy) * ax + (cy - ay) * bx + (ay - by) * cx)
                                    - -(ax * (by * cz - cy * bz) + bx * (cy * az - cz * ay) + (ay * bz - az * by) * cx))
                        / divisor;

                    if (slide > depthX || depthX > slide + thickness)
                    {
                        // hits covers this call only. On the second hit outside the
                        // range the scan stops with null, and out keeps the first hit unless this
                        // one lies below slide and higher than it.
                        if (hits == 2)
                        {
                            if (depthX < slide && out[0] < depthX)
                            {
                                out[0] = depthX;
                                out[1] = normals[j + 0];
                                out[2] = normals[j + 1];
                                out[3] = normals[j + 2];
                            }
                            return null;
                        } else
                        {
                            // On the first out-of-range hit, record it and keep scanning for a
                            // triangle whose height falls in the range.
                            out[0] = depthX;
                            out[1] = normals[j + 0];
                            out[2] = normals[j + 1];
                            out[3] = normals[j + 2];
                        }
                    } else
                    {
                        out[0] = depthX;
                        out[1] = normals[j + 0];
                        out[2] = normals[j + 1];
                        out[3] = normals[j + 2];
                        // When the height is within [slide, slide + thickness], the inclusive
                        // bounds, this returns the attached surface, which is null until attach()
                        // runs.
                        return surface;
                    }
                }
            }
            i += 9;
            j += 3;
        }
        return null;
    }

    /**
     *  low grade, vertical column test at (x, z): out receives the height and normal of the first triangle hit
     */
    public Element pickDepth(final float x, final float z, final float[] out)
    {
        int i = 0;
        int j = 0;
        float ax, ay, az, bx, by, bz, cx, cy, cz;
        // The first triangle in stored order that covers (x, z) wins, with no height range, so
        // storage order decides which of several stacked surfaces is reported.
        while (i < vertices.length)
        {
            // obtain the vertices for each vertex in the triangle
            ax = vertices[i + 0];
            ay = vertices[i + 1];
            az = vertices[i + 2];
            bx = vertices[i + 3];
            by = vertices[i + 4];
            bz = vertices[i + 5];
            cx = vertices[i + 6];
            cy = vertices[i + 7];
            cz = vertices[i + 8];

            float minX = minBounds[j];
            float minZ = minBounds[j + 2];
            float maxX = maxBounds[j];
            float maxZ = maxBounds[j + 2];
            boolean alpha = x >= minX;
            boolean beta = x <= maxX;
            boolean gamma = z >= minZ;
            boolean sigma = z <= maxZ;

            if (alpha && beta && gamma && sigma)
            {
                // the column might pass through the triangle
                // use 2D edge tests in the XZ plane to determine if the column passes through the triangle
                float varSigma, varPhi, varGamma;
                boolean between;
                varSigma = (x - ax) * (bz - az) - (z - az) * (bx - ax);
                varPhi = (x - bx) * (cz - bz) - (z - bz) * (cx - bx);
                varGamma = (x - cx) * (az - cz) - (z - cz) * (ax - cx);
                between = false;
                float jsEpsilon = 0.250f * 0.16f;
                if (varSigma * varPhi > 0 && varPhi * varGamma > 0)
                {
                    between = true;
                } else if (varSigma > -jsEpsilon && varSigma < jsEpsilon)
                {
                    if (varPhi * varGamma > 0)
                        between = true;
                } else if (varPhi > -jsEpsilon && varPhi < jsEpsilon)
                {
                    if (varSigma * varGamma > 0)
                        between = true;
                } else if (varGamma > -jsEpsilon && varGamma < jsEpsilon)
                {
                    if (varSigma * varPhi > 0)
                        between = true;
                }
                if (between)
                {
                    // intersection detected: solve the triangle's plane for the height at (x, z)
                    float divisor = (bx - cx) * az + (cx - ax) * bz + (ax - bx) * cz;
                    if (divisor == 0)
                        divisor = 1;
                    float depthX = (((bz - cz) * ay + (cz - az) * by + (az - bz) * cy) * -x
                                    - z * ((by - cy) * ax + (cy - ay) * bx + (ay - by) * cx)
                                    - -(ax * (by * cz - cy * bz) + bx * (cy * az - cz * ay) + (ay * bz - az * by) * cx))
                        / divisor;
                    out[0] = depthX;
                    out[1] = normals[j + 0];
                    out[2] = normals[j + 1];
                    out[3] = normals[j + 2];
                    return surface;
                }
            }
            i += 9;
            j += 3;
        }
        return null;
    }

    public void clear()
    {
        // After clear(), the pick and sphere methods throw NullPointerException on vertices.length
        // until load() runs again.
        vertices = null;
        crossA = null;
        crossB = null;
        crossC = null;
        normals = null;
        rawNormals = null;
        minBounds = null;
        maxBounds = null;
    }
    // Closest point on triangle (a, b, c) to point p, written to ots[0..2]
    public void closestPointOnTriangle(float px, float py, float pz,
                                       float ax, float ay, float az, 
									   float bx, float by, float bz, 
									   float cx, float cy, float cz, 
									   float[] ots)
    {
        float abx = bx - ax;
        float aby = by - ay;
        float abz = bz - az;
        float acx = cx - ax;
        float acy = cy - ay;
        float acz = cz - az;
        float apx = px - ax;
        float apy = py - ay;
        float apz = pz - az;
        float d1 = abx * apx + aby * apy + abz * apz;
        float d2 = acx * apx + acy * apy + acz * apz;
        // The region tests run in order: vertex A, vertex B, edge AB, vertex C, edge AC, edge BC,
        // and otherwise the interior. For example, a=(0,0,0), b=(1,0,0), c=(0,1,0) and p=(-1,-1,5)
        // give d1 = -1 and d2 = -1, so the result is a.
        if (d1 <= 0.0f && d2 <= 0.0f)
        {
            ots[0] = ax;
            ots[1] = ay;
            ots[2] = az;
        } else
        {
            float bpx = px - bx;
            float bpy = py - by;
            float bpz = pz - bz;
            float d3 = abx * bpx + aby * bpy + abz * bpz;
            float d4 = acx * bpx + acy * bpy + acz * bpz;
            if (d3 >= 0.0f && d4 <= d3)
            {
                ots[0] = bx;
                ots[1] = by;
                ots[2] = bz;
            } else
            {
                float vc = d1 * d4 - d3 * d2;
                if (vc <= 0.0f && d1 >= 0.0f && d3 <= 0.0f)
                {
                    // v is the fraction along AB, running from 0 at a to 1 at b.
                    float v = d1 / (d1 - d3);
                    ots[0] = ax + v * abx;
                    ots[1] = ay + v * aby;
                    ots[2] = az + v * abz;
                } else
                {
                    float cpx = px - cx;
                    float cpy = py - cy;
                    float cpz = pz - cz;
                    float d5 = abx * cpx + aby * cpy + abz * cpz;
                    float d6 = acx * cpx + acy * cpy + acz * cpz;
                    if (d6 >= 0.0f && d5 <= d6)
                    {
                        ots[0] = cx;
                        ots[1] = cy;
                        ots[2] = cz;
                    } else
                    {
                        float vb = d5 * d2 - d1 * d6;
                        if (vb <= 0.0f && d2 >= 0.0f && d6 <= 0.0f)
                        {
                            float w = d2 / (d2 - d6);
                            ots[0] = ax + w * acx;
                            ots[1] = ay + w * acy;
                            ots[2] = az + w * acz;
                        } else
                        {
                            float va = d3 * d6 - d5 * d4;
                            if (va <= 0.0f && d4 - d3 >= 0.0f && d5 - d6 >= 0.0f)
                            {
                                float w = (d4 - d3) / ((d4 - d3) + (d5 - d6));
                                ots[0] = bx + w * (cx - bx);
                                ots[1] = by + w * (cy - by);
                                ots[2] = bz + w * (cz - bz);
                            } else
                            {
                                // In the interior case, v and w are the barycentric weights of b
                                // and c.
                                float denom = 1.0f / (va + vb + vc);
                                float v = vb * denom;
                                float w = vc * denom;
                                ots[0] = ax + abx * v + acx * w;
                                ots[1] = ay + aby * v + acy * w;
                                ots[2] = az + abz * v + acz * w;
                            }
                        }
                    }
                }
            }
        }
    }

    public void load(FloatBuffer in)
    {
        FloatBuffer model;
        // The arrays are sized from capacity, not remaining, so get() needs capacity floats left
        // from the current position. The length should be a multiple of 9.
        vertices = new float[in.capacity()];
        crossA = new float[vertices.length / 3];
        crossB = new float[vertices.length / 3];
        crossC = new float[vertices.length / 3];
        normals = new float[vertices.length / 3];
        rawNormals = new float[vertices.length / 3];
        minBounds = new float[vertices.length / 3];
        maxBounds = new float[vertices.length / 3];
        // This adds the number of floats, three per vertex, summed over every load of every mesh.
        vertexCount += vertices.length;
        model = in;
        // get() moves the position to the end. The flip that follows sets the limit there and the
        // position back to 0, so the buffer can be read again. The cast binds the call to
        // Buffer.flip().
        model.get(vertices);
        ((Buffer) model).flip();

        int i = 0;
        int j = 0;
        float ax, ay, az, bx, by, bz, cx, cy, cz;
        float minX, minY, minZ, maxX, maxY, maxZ;
        while (i < vertices.length)
        {
            // obtain the vertices for each vertex in the triangle
            ax = vertices[i + 0];
            ay = vertices[i + 1];
            az = vertices[i + 2];
            bx = vertices[i + 3];
            by = vertices[i + 4];
            bz = vertices[i + 5];
            cx = vertices[i + 6];
            cy = vertices[i + 7];
            cz = vertices[i + 8];

            // cross products of the vertex position vectors: c x b, a x c, b x a
            crossA[j + 0] = cy * bz - cz * by;
            crossA[j + 1] = cz * bx - cx * bz;
            crossA[j + 2] = cx * by - cy * bx;
            crossB[j + 0] = ay * cz - az * cy;
            crossB[j + 1] = az * cx - ax * cz;
            crossB[j + 2] = ax * cy - ay * cx;
            crossC[j + 0] = by * az - bz * ay;
            crossC[j + 1] = bz * ax - bx * az;
            crossC[j + 2] = bx * ay - by * ax;
            normals[j + 0] = (by - ay) * (cz - az) - (bz - az) * (cy - ay);
            normals[j + 1] = (bz - az) * (cx - ax) - (bx - ax) * (cz - az);
            normals[j + 2] = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
            // rawNormals keep the unnormalized cross product, whose length is twice the triangle's
            // area.
            rawNormals[j + 0] = normals[j + 0];
            rawNormals[j + 1] = normals[j + 1];
            rawNormals[j + 2] = normals[j + 2];
            // This assumes triangles of non-zero area. A zero cross product makes the normalizer
            // infinite and the normalized components NaN.
            float normalizer = 1.0f / ((float) Math.sqrt(normals[j + 0] * normals[j + 0] + normals[j + 1] * normals[j + 1] + normals[j + 2] * normals[j + 2]));
            normals[j + 0] *= normalizer;
            normals[j + 1] *= normalizer;
            normals[j + 2] *= normalizer;

            minX = ax < bx ? (ax < cx ? ax : cx) : bx < cx ? bx : cx;
            minY = ay < by ? (ay < cy ? ay : cy) : by < cy ? by : cy;
            minZ = az < bz ? (az < cz ? az : cz) : bz < cz ? bz : cz;
            maxX = ax > bx ? (ax > cx ? ax : cx) : bx > cx ? bx : cx;
            maxY = ay > by ? (ay > cy ? ay : cy) : by > cy ? by : cy;
            maxZ = az > bz ? (az > cz ? az : cz) : bz > cz ? bz : cz;
            minBounds[j + 0] = minX; maxBounds[j + 0] = maxX;
            minBounds[j + 1] = minY; maxBounds[j + 1] = maxY;
            minBounds[j + 2] = minZ; maxBounds[j + 2] = maxZ;
            // The whole-mesh bounds only grow. Repeated load() calls and clear() never reset them,
            // and an empty buffer leaves them at ±Float.MAX_VALUE.
            this.minX = minX < this.minX ? minX : this.minX;
            this.minY = minY < this.minY ? minY : this.minY;
            this.minZ = minZ < this.minZ ? minZ : this.minZ;
            this.maxX = maxX > this.maxX ? maxX : this.maxX;
            this.maxY = maxY > this.maxY ? maxY : this.maxY;
            this.maxZ = maxZ > this.maxZ ? maxZ : this.maxZ;

            i += 9;
            j += 3;
        }
    }

    public void attach(Joint node, Element element)
    {
        this.node = node;
        surface = element;
    }

    /**
     * collects data for the contact points of the colliding sphere with the front-facing triangles;
     * the contact points, depths and normals are averaged over all penetrated triangles
     *
     * @param cX, the origin of collision sphere
     * @param cY, the origin of collision sphere
     * @param cZ, the origin of collision sphere
     * @param dX, the sphere direction vector X
     * @param dY, the sphere direction vector Y
     * @param dZ, the sphere direction vector Z
     * @param radius, the radius of the colliding sphere
     * @param out, contact point calculation data; X, Y, Z, depth, normalX, normalY, normalZ
     */
    public boolean collectSphereContacts(final float cX, final float cY, final float cZ,
                                         final float dX, final float dY, final float dZ,
                                         float radius, float[] out)
    {
        float minX, minY, minZ, maxX, maxY, maxZ;
        float bcX, bcY, bcZ, bcR, depth;
        float sumX = 0;
        float sumY = 0;
        float sumZ = 0;
        float sumDepth = 0;
        float sumNX = 0, sumNY = 0, sumNZ = 0;
        int count = 0;
        minX = cX - radius;
        minY = cY - radius;
        minZ = cZ - radius;
        maxX = cX + radius;
        maxY = cY + radius;
        maxZ = cZ + radius;

        int i = 0;
        int j = 0;
        while (i < vertices.length)
        {
            // bcX, bcY, bcZ and bcR first hold the triangle's bounds, and are reused later for the
            // vector from the center to the closest point.
            bcX = minBounds[j];
            bcY = minBounds[j + 1];
            bcZ = minBounds[j + 2];
            bcR = maxBounds[j];
            // The sphere's bounding cube must overlap the triangle's stored bounds on all three
            // axes, edges included.
            boolean alpha = !(maxX < bcX);
            boolean beta = !(minX > bcR);
            boolean gamma = !(maxY < bcY);
            boolean sigma = !(minY > maxBounds[j + 1]);
            boolean phi = !(maxZ < bcZ);
            boolean csi = !(minZ > maxBounds[j + 2]);
            if (alpha && beta && gamma && sigma && phi && csi)
            {
                // The sphere is near the triangle; calculate a more accurate intersection detection
                // vector from collision detection center
                out[4] = normals[j + 0];
                out[5] = normals[j + 1];
                out[6] = normals[j + 2];
                // Only triangles whose normal has a positive component along (dX, dY, dZ) are
                // kept. A zero direction skips every triangle, since every dot product is then 0.
                alpha = out[4] * dX + out[5] * dY + out[6] * dZ <= 0;
                if (alpha)
                {
                    // *** This is a back-facing triangle ***
                    // plane normal points away from direction of the sphere
                    // we'll only consider the face, which is facing the direction of the sphere, ignore the rest
                    i += 9;
                    j += 3;
                    continue;
                }
                closestPointOnTriangle(cX, cY, cZ,
                                       vertices[i + 0], vertices[i + 1], vertices[i + 2],
                                       vertices[i + 3], vertices[i + 4], vertices[i + 5],
                                       vertices[i + 6], vertices[i + 7], vertices[i + 8],
                                       out);
                bcX = out[0] - cX;
                bcY = out[1] - cY;
                bcZ = out[2] - cZ;
                depth = (float) (radius - Math.sqrt(bcX * bcX + bcY * bcY + bcZ * bcZ));
                out[3] = depth;
                // The depth must be strictly positive, so a sphere that only touches a triangle
                // adds nothing here, whereas intersectsSphere accepts a depth of 0.
                if (depth > 0)
                {
                    // collision was detected
                    count++;
                    sumX += out[0];
                    sumY += out[1];
                    sumZ += out[2];
                    sumDepth += out[3];
                    sumNX += normals[j + 0];
                    sumNY += normals[j + 1];
                    sumNZ += normals[j + 2];
                }
                i += 9;
                j += 3;
                continue;
            }
            i += 9;
            j += 3;
        }

        // When no triangle penetrates, count is 0 and these float divisions store NaN in
        // out[0..6], so only the return value says whether out is usable. For example, depths 0.2
        // and 0.4 on two triangles give out[3] = 0.3.
        out[0] = sumX / count;
        out[1] = sumY / count;
        out[2] = sumZ / count;
        out[3] = sumDepth / count;
        out[4] = sumNX / count;
        out[5] = sumNY / count;
        out[6] = sumNZ / count;
        return count > 0;
    }

    public MeshGroup getParent()
    {
        return parent;
    }

    /**
     * test, if this mesh intersects with the given sphere
     *
     * @param cX, the origin of collision sphere
     * @param cY, the origin of collision sphere
     * @param cZ, the origin of collision sphere
     * @param dX, the sphere direction vector X
     * @param dY, the sphere direction vector Y
     * @param dZ, the sphere direction vector Z
     * @param radius, the radius of the colliding sphere
     * @param out, contact point calculation data; X, Y, Z, depth, normalX, normalY, normalZ, facing sign
     */
    public boolean intersectsSphere(float cX, float cY, float cZ, float dX, float dY, float dZ,
                                    float radius, float[] out)
    {
        float minX, minY, minZ, maxX, maxY, maxZ;
        float bcX, bcY, bcZ, bcR, depth;
        minX = cX - radius;
        minY = cY - radius;
        minZ = cZ - radius;
        maxX = cX + radius;
        maxY = cY + radius;
        maxZ = cZ + radius;

        int i = 0;
        int j = 0;
        while (i < vertices.length)
        {
            bcX = minBounds[j];
            bcY = minBounds[j + 1];
            bcZ = minBounds[j + 2];
            bcR = maxBounds[j];
            boolean alpha = !(maxX < bcX);
            boolean beta = !(minX > bcR);
            boolean gamma = !(maxY < bcY);
            boolean sigma = !(minY > maxBounds[j + 1]);
            boolean phi = !(maxZ < bcZ);
            boolean csi = !(minZ > maxBounds[j + 2]);
            if (alpha && beta && gamma && sigma && phi && csi)
            {
                // The sphere is near the triangle; calculate a more accurate intersection detection
                // vector from collision detection center
                out[4] = normals[j + 0];
                out[5] = normals[j + 1];
                out[6] = normals[j + 2];
                // out[7] is 1 when the normal has a positive component along the direction and -1
                // otherwise. Unlike collectSphereContacts, back-facing triangles are still tested.
                out[7] = 1;
                alpha = out[4] * dX + out[5] * dY + out[6] * dZ <= 0;
                if (alpha)
				{
					// *** This is a back-facing triangle ***
					// plane normal points away from direction of the sphere
					out[7] = -1;
				}
				closestPointOnTriangle(cX, cY, cZ,
                    vertices[i + 0], vertices[i + 1], vertices[i + 2],
					vertices[i + 3], vertices[i + 4], vertices[i + 5],
					vertices[i + 6], vertices[i + 7], vertices[i + 8],
				out);
                bcX = out[0] - cX;
                bcY = out[1] - cY;
                bcZ = out[2] - cZ;
                depth = (float) (radius - Math.sqrt(bcX * bcX + bcY * bcY + bcZ * bcZ));
                out[3] = depth;
                if (depth >= 0)
                {
                    // This returns at the first triangle reached, and out then describes that
                    // triangle only. On false, out may still hold data from a triangle tested
                    // earlier.
                    return true;
                }
            }

            i += 9;
            j += 3;
        }
        return false;
    }

    public Joint getNode()
    {
        return node;
    }

    public int compareTo(Object obj)
    {
        Mesh m = (Mesh) obj;
        // A null name sorts before any other mesh.
        return name == null ? (m.name == null ? 0 : -1) : m.name == null ? 1 : name.compareTo(m.name);
    }

    public Element getSurface()
    {
        return surface;
    }

    public String toString()
    {
        return (prefix + name);
    }
}
