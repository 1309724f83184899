#!/usr/bin/python3
"""Writes the placeholder art into src/main/assets: plain shapes as PNG/JPG, box models in the
.jet format that ResourceCache.loadModel reads, and short silent .ogg sounds.

Run from anywhere: /usr/bin/python3 tools/make_art.py
It runs at development time only; its outputs are committed. It needs Pillow and oggenc, from
Debian's packages python3-pil and vorbis-tools (apt-get install python3-pil vorbis-tools; use the
system /usr/bin/python3, which sees python3-pil). Captions use the font in src/main/res/raw.

The button sheet bts.png carries four state bands stacked vertically, each a quarter of the image.
In texture coordinates (v = 0 is the image's top row, as GL takes a bitmap; a button quad gets
v = 1 at its bottom edge, see Component.quadTexCoords):
    v 0.75 - 1.00 (bottom quarter of the file)  normal    blue
    v 0.50 - 0.75 (third quarter)                disabled  grey
    v 0.25 - 0.50 (second quarter)               focused   amber
    v 0.00 - 0.25 (top quarter)                  pressed   green
The normal and disabled bands are the ones OptionsScreen, CupSelectionScreen, TrackSelectionMenu
and ResultsScreen use (normal, focused and pressed all at v 0.75-1, disabled at v 0.5-0.75).
The other skins are drawn whole, one texture per state, so each is one state's colour: kbbt.png
(keyboard key, normal), kbbtp.png (key, pressed), kbbk.png (the keyboard's input field), bt2.png
(ghost slot, normal) and bt2p.png (ghost slot, the skin the code sets second).
modes.jpg holds the normal-mode picture at v 0-0.5 and the iso-mode picture at v 0.5-1, as
ModeSelectScreen's setTexCoords reads it.

Car models (carNN.jet) are boxes in parts: "body" (material "carNNbody", texture car_rNN.jpg, the
part CarSelectionScreen repaints), "wheelf1"/"wheelf2" (front wheels), "wheelr1"/"wheelr2" (rear
wheels), "spoiler" and "exhaust". platform.jet has "base" and "internal"; trophyB/S/G.jet have
"base" and "cup".
"""
import gzip
import os
import struct
import subprocess
import tempfile
import wave

from PIL import Image, ImageDraw, ImageFont

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "src", "main", "assets")
FONT = os.path.join(ROOT, "src", "main", "res", "raw", "font1.ttf")

# State colours of a button sheet, from the top band of the file down (see the header).
PRESSED, FOCUSED, DISABLED, NORMAL = (40, 140, 60), (200, 130, 30), (110, 110, 110), (50, 90, 170)
# Paints in the order of cars.CarBase.paintImages: r, d, b, w, y, g.
PAINTS = [("r", (200, 40, 40)), ("d", (50, 50, 55)), ("b", (40, 80, 200)),
          ("w", (235, 235, 235)), ("y", (230, 200, 40)), ("g", (40, 160, 70))]


# ---------------------------------------------------------------------------------------------
# Images

def font(size):
	return ImageFont.truetype(FONT, size)


def word(draw, box, text, fill=(255, 255, 255)):
	"""Draws text centred in box (x0, y0, x1, y1), as large as fits."""
	x0, y0, x1, y1 = box
	size = max(6, int((y1 - y0) * 0.6))
	while size > 6:
		l, t, r, b = draw.textbbox((0, 0), text, font=font(size))
		if r - l <= (x1 - x0) * 0.9 and b - t <= (y1 - y0) * 0.8:
			break
		size -= 1
	l, t, r, b = draw.textbbox((0, 0), text, font=font(size))
	draw.text(((x0 + x1 - (r - l)) / 2 - l, (y0 + y1 - (b - t)) / 2 - t), text, font=font(size), fill=fill)


def save(img, name):
	path = os.path.join(OUT, name)
	os.makedirs(os.path.dirname(path), exist_ok=True)
	if name.endswith(".jpg"):
		img.convert("RGB").save(path, "JPEG", quality=80)
	else:
		img.save(path, "PNG", optimize=True)


def solid(name, size, color, border=None, text=None, text_color=(255, 255, 255)):
	"""One filled rectangle, with an optional border and word."""
	img = Image.new("RGBA", size, color if len(color) == 4 else color + (255,))
	d = ImageDraw.Draw(img)
	if border:
		d.rectangle((0, 0, size[0] - 1, size[1] - 1), outline=border, width=2)
	if text:
		word(d, (0, 0, size[0], size[1]), text, text_color)
	save(img, name)


def shape(name, size, kind, color, text=None, text_color=(255, 255, 255)):
	"""One shape on a transparent ground: 'circle', 'left', 'right' or 'ellipse'."""
	w, h = size
	img = Image.new("RGBA", size, (0, 0, 0, 0))
	d = ImageDraw.Draw(img)
	if kind == "circle":
		d.ellipse((2, 2, w - 3, h - 3), fill=color, outline=(255, 255, 255, 255), width=2)
	elif kind == "ellipse":
		d.ellipse((0, h // 4, w - 1, h * 3 // 4), fill=color)
	elif kind == "left":
		d.polygon([(w - 6, 4), (w - 6, h - 5), (5, h // 2)], fill=color, outline=(255, 255, 255, 255))
	elif kind == "right":
		d.polygon([(5, 4), (5, h - 5), (w - 6, h // 2)], fill=color, outline=(255, 255, 255, 255))
	if text:
		word(d, (0, h // 4, w, h * 3 // 4), text, text_color)
	save(img, name)


def sheet(name, size):
	"""A button sheet: four state bands stacked vertically (see the header)."""
	w, h = size
	img = Image.new("RGBA", size)
	d = ImageDraw.Draw(img)
	q = h // 4
	for i, c in enumerate((PRESSED, FOCUSED, DISABLED, NORMAL)):
		d.rectangle((0, i * q, w - 1, i * q + q - 1), fill=c + (255,), outline=(230, 230, 230, 255))
	save(img, name)


def make_images():
	# Backdrops and panels
	solid("back.jpg", (64, 64), (20, 30, 60))
	solid("frame.jpg", (64, 64), (45, 50, 70), border=(150, 160, 190))
	solid("cpanel.png", (64, 64), (0, 0, 0, 150), border=(150, 160, 190, 255))
	solid("camppanel.jpg", (64, 64), (70, 40, 90), border=(190, 160, 210))
	solid("stats.png", (128, 64), (0, 0, 0, 160), border=(150, 160, 190, 255), text="STATS")
	solid("title.png", (256, 64), (150, 30, 30, 230), border=(255, 220, 120, 255), text="TITLE")
	solid("public.png", (128, 128), (30, 30, 30), border=(200, 200, 200), text="PUBLISHER")
	solid("logo.png", (128, 128), (30, 60, 30), border=(200, 200, 200), text="LOGO")
	solid("na.jpg", (128, 128), (90, 90, 90), text="N/A")
	solid("classes1.jpg", (128, 64), (60, 90, 140), text="CLASSES 1")
	solid("classes2.jpg", (128, 64), (140, 90, 60), text="CLASSES 2")
	solid("boost.jpg", (32, 32), (40, 190, 70))
	solid("boostbad.jpg", (32, 32), (190, 40, 40))
	for name, c in (("sky01.jpg", (110, 170, 230)), ("sky02.jpg", (235, 160, 100)), ("sky03.jpg", (100, 115, 140))):
		solid(name, (64, 64), c)

	# modes.jpg: normal mode at v 0-0.5 (top half), iso mode at v 0.5-1 (bottom half)
	img = Image.new("RGB", (128, 128))
	d = ImageDraw.Draw(img)
	d.rectangle((0, 0, 127, 63), fill=(50, 90, 170))
	d.rectangle((0, 64, 127, 127), fill=(200, 110, 30))
	word(d, (0, 0, 128, 64), "NORMAL")
	word(d, (0, 64, 128, 128), "ISO")
	save(img, "modes.jpg")

	# colors.png: the paint swatches as CarSelectionScreen reads them, a 2 x 3 grid whose left
	# column holds paints 0, 1, 4 and right column 2, 3, 5.
	img = Image.new("RGBA", (128, 128), (0, 0, 0, 0))
	d = ImageDraw.Draw(img)
	for k, (col, row) in enumerate(((0, 0), (0, 1), (1, 0), (1, 1), (0, 2), (1, 2))):
		x, y = col * 64, row * 128 // 3
		d.rectangle((x + 2, y + 2, x + 61, y + 128 // 3 - 3), fill=PAINTS[k][1] + (255,), outline=(255, 255, 255, 255))
	save(img, "colors.png")

	# Button skins: the banded sheet, and the skins drawn whole
	sheet("bts.png", (128, 64))
	solid("bt2.png", (128, 32), NORMAL + (255,), border=(230, 230, 230, 255))
	solid("bt2p.png", (128, 32), PRESSED + (255,), border=(230, 230, 230, 255))
	solid("kbbt.png", (64, 64), NORMAL + (255,), border=(230, 230, 230, 255))
	solid("kbbtp.png", (64, 64), PRESSED + (255,), border=(230, 230, 230, 255))
	solid("kbbk.png", (64, 64), (60, 65, 80, 255), border=(230, 230, 230, 255))

	# Controls the code draws no caption on
	shape("left.png", (64, 64), "left", (230, 230, 230, 255))
	shape("right.png", (64, 64), "right", (230, 230, 230, 255))
	shape("leftbt.png", (64, 64), "left", (50, 90, 170, 220), "LEFT")
	shape("rightbt.png", (64, 64), "right", (50, 90, 170, 220), "RIGHT")
	shape("turbo.png", (64, 64), "circle", (40, 140, 60, 220), "TURBO")
	shape("brake.png", (64, 64), "circle", (180, 40, 40, 220), "BRAKE")
	shape("wheel.png", (64, 64), "circle", (60, 60, 60, 220), "WHEEL")

	# Trophies and the car shadow
	shape("trophynn.png", (64, 64), "circle", (90, 90, 90, 160))
	shape("trophygd.png", (64, 64), "circle", (230, 180, 30, 255))
	shape("trophysl.png", (64, 64), "circle", (190, 190, 200, 255))
	shape("trophybr.png", (64, 64), "circle", (170, 100, 40, 255))
	shape("shadow06.png", (64, 64), "ellipse", (0, 0, 0, 128))

	# Cars: the picture carNN.jpg (cars.CarBase.imageFile, also GameData.classA/B/C fileName)
	# and the six paints car_{r,d,b,w,y,g}NN.jpg (cars.CarBase.paintImages)
	for n in range(1, 13):
		img = Image.new("RGB", (128, 128), (40, 45, 60))
		d = ImageDraw.Draw(img)
		d.rectangle((16, 40, 111, 87), fill=PAINTS[(n - 1) % 6][1])
		word(d, (16, 40, 112, 88), "%02d" % n, (0, 0, 0) if (n - 1) % 6 in (3, 4) else (255, 255, 255))
		save(img, "car%02d.jpg" % n)
		for letter, c in PAINTS:
			solid("car_%s%02d.jpg" % (letter, n), (16, 16), c)

	# Textures named inside the models
	solid("platform.jpg", (16, 16), (120, 120, 130))
	solid("tyre.jpg", (16, 16), (25, 25, 25))
	solid("trim.jpg", (16, 16), (150, 150, 150))
	solid("gold.jpg", (16, 16), (230, 180, 30))
	solid("silver.jpg", (16, 16), (190, 190, 200))
	solid("bronze.jpg", (16, 16), (170, 100, 40))


# ---------------------------------------------------------------------------------------------
# Models (.jet): GZIP of a java.io.ObjectOutputStream stream whose primitives sit in block-data
# records, big-endian, as ResourceCache.loadModel reads them.

class Jet:
	"""Collects the primitives of one model, then frames them as ObjectOutputStream would."""

	def __init__(self):
		self.data = bytearray()

	def put(self, fmt, *values):
		self.data += struct.pack(">" + fmt, *values)

	def string(self, s):
		# short length, then UTF-16BE chars (writeShort + writeChars)
		self.put("h", len(s))
		self.data += s.encode("utf-16-be")

	def stream(self):
		# Stream header, then records of at most 1024 bytes: TC_BLOCKDATA (0x77, 1-byte length)
		# up to 255 bytes, TC_BLOCKDATALONG (0x7A, 4-byte length) above.
		out = bytearray(b"\xac\xed\x00\x05")
		for i in range(0, len(self.data), 1024):
			chunk = self.data[i:i + 1024]
			out += struct.pack(">BB", 0x77, len(chunk)) if len(chunk) <= 255 else struct.pack(">Bi", 0x7A, len(chunk))
			out += chunk
		return bytes(out)


def box(x0, y0, z0, x1, y1, z1):
	"""The 12 triangles of a box, counter-clockwise seen from outside, as
	(x, y, z, nx, ny, nz, u, v, tx, ty, tz, bx, by, bz) vertices."""
	faces = [  # corner a, edge to b (u), edge to d (v), normal
		((x0, y0, z1), (x1, y0, z1), (x0, y1, z1), (0, 0, 1)),
		((x1, y0, z0), (x0, y0, z0), (x1, y1, z0), (0, 0, -1)),
		((x1, y0, z1), (x1, y0, z0), (x1, y1, z1), (1, 0, 0)),
		((x0, y0, z0), (x0, y0, z1), (x0, y1, z0), (-1, 0, 0)),
		((x0, y1, z1), (x1, y1, z1), (x0, y1, z0), (0, 1, 0)),
		((x0, y0, z0), (x1, y0, z0), (x0, y0, z1), (0, -1, 0)),
	]
	verts = []
	for a, b, d, n in faces:
		u = tuple(b[i] - a[i] for i in range(3))
		v = tuple(d[i] - a[i] for i in range(3))
		c = tuple(a[i] + u[i] + v[i] for i in range(3))
		t = tuple(x / (sum(y * y for y in u) ** 0.5) for x in u)
		bt = tuple(x / (sum(y * y for y in v) ** 0.5) for x in v)
		corner = {"a": (a, 0, 0), "b": (b, 1, 0), "c": (c, 1, 1), "d": (d, 0, 1)}
		for k in "abc" "acd":
			p, cu, cv = corner[k]
			verts.append(p + n + (cu, cv) + t + bt)
	return verts


def write_jet(name, meshes):
	"""meshes: list of (meshName, materialName or None, textureName or None, vertices)."""
	jet = Jet()
	jet.data += b"JET001"  # header, read and ignored
	jet.put("h", len(meshes))
	for mesh, material, texture, verts in meshes:
		jet.string(mesh)
		jet.put("b", 1 if material else 0)
		if material:
			jet.string(material)
			jet.put("b", 1 if texture else 0)
			if texture:
				jet.string(texture)
			jet.put("f", 0.0)                      # transparency
			jet.put("4f", 1.0, 1.0, 1.0, 1.0)      # ambient
			jet.put("4f", 1.0, 1.0, 1.0, 1.0)      # diffuse
			jet.put("4f", 0.2, 0.2, 0.2, 1.0)      # specular
			jet.put("3f", 0.0, 0.2, 0.0)           # emission, gloss, reflect
			jet.put("i", 0)                        # flags
		jet.put("i", len(verts) // 3)              # triangles
		jet.put("i", 0)                            # quads
		for v in verts:
			jet.put("14f", *v)
	path = os.path.join(OUT, name)
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, "wb") as f:
		f.write(gzip.compress(jet.stream(), mtime=0))


def make_models():
	# Cars, about 3 x 1.5 x 6 before the loader's scale
	for n in range(1, 13):
		body = "car%02dbody" % n
		meshes = [("body", body, "car_r%02d.jpg" % n, box(-1.5, 0.4, -3.0, 1.5, 1.6, 3.0))]
		for mesh, x, z in (("wheelf1", -1.6, -2.0), ("wheelf2", 1.6, -2.0), ("wheelr1", -1.6, 2.0), ("wheelr2", 1.6, 2.0)):
			meshes.append((mesh, "carwheel", "tyre.jpg", box(x - 0.3, 0.0, z - 0.6, x + 0.3, 1.2, z + 0.6)))
		meshes.append(("spoiler", "cartrim", "trim.jpg", box(-1.4, 1.6, 2.4, 1.4, 1.9, 3.0)))
		meshes.append(("exhaust", "cartrim", "trim.jpg", box(0.6, 0.4, 3.0, 1.0, 0.7, 3.3)))
		write_jet("car%02d.jet" % n, meshes)
	# The turntable in CarSelectionScreen: a base and its "internal" part
	write_jet("platform.jet", [
		("base", "platform", "platform.jpg", box(-5.0, -1.0, -5.0, 5.0, -0.2, 5.0)),
		("internal", "platforminternal", "trim.jpg", box(-4.0, -0.2, -4.0, 4.0, 0.0, 4.0)),
	])
	# Trophies shown by ResultsScreen
	for letter, tex in (("B", "bronze.jpg"), ("S", "silver.jpg"), ("G", "gold.jpg")):
		write_jet("trophy%s.jet" % letter, [
			("base", "trophybase", "trim.jpg", box(-0.6, 0.0, -0.6, 0.6, 0.3, 0.6)),
			("cup", "trophy" + letter.lower(), tex, box(-0.4, 0.3, -0.4, 0.4, 1.6, 0.4)),
		])


# Track models (track01/trackNN.jet) and their textures are written by tools/make_tracks.py.


# ---------------------------------------------------------------------------------------------
# Sounds: a tenth of a second of silence, Ogg Vorbis

def make_sounds():
	with tempfile.TemporaryDirectory() as tmp:
		wav = os.path.join(tmp, "silence.wav")
		with wave.open(wav, "wb") as w:
			w.setnchannels(1)
			w.setsampwidth(2)
			w.setframerate(22050)
			w.writeframes(b"\0\0" * 2205)
		for name in ("horn", "bump", "ground", "skid1", "skid2", "skid3", "skid4"):
			subprocess.run(["oggenc", "-Q", "-q", "0", "--serial", "1", "-o", os.path.join(OUT, name + ".ogg"), wav], check=True)


if __name__ == "__main__":
	make_images()
	make_models()
	make_sounds()
