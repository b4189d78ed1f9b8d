# Makes the binary data of the REST backend stand-in: solid-colour PNG images and one small
# MBTiles offline map (zoom 0-1) per destination. Run from the project dir: python3 stubs/backend/make-binaries.py
import os, sqlite3, struct, zlib

D = 'stubs/backend/data'

def png(w, h, rgb):
    def chunk(t, b):
        return struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b))
    rows = b''.join(b'\0' + b'\0' * ((w + 7) // 8) for _ in range(h))  # 1-bit palette, all index 0
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 1, 3, 0, 0, 0))
            + chunk(b'PLTE', bytes(rgb)) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

for name, rgb in {'blue': (30, 90, 170), 'green': (40, 140, 70), 'orange': (230, 130, 20),
                  'purple': (120, 60, 150), 'yellow': (240, 200, 40)}.items():
    open(f'{D}/images/{name}.png', 'wb').write(png(96, 54, rgb))

for dest, land in {10: (200, 180, 120), 11: (190, 170, 110), 12: (210, 190, 130), 20: (170, 150, 100)}.items():
    path = f'{D}/maps/{dest}.mbtiles'
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('PRAGMA page_size=512')
    db.execute('CREATE TABLE metadata (name TEXT, value TEXT)')
    db.execute('CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)')
    db.executemany('INSERT INTO metadata VALUES (?,?)', [('name', f'destination {dest}'), ('format', 'png'),
                   ('minzoom', '0'), ('maxzoom', '1'), ('bounds', '-180,-85,180,85')])
    for z in (0, 1):
        for x in range(2 ** z):
            for y in range(2 ** z):  # TMS rows: 0 is the southern row
                db.execute('INSERT INTO tiles VALUES (?,?,?,?)', (z, x, y, png(256, 256, land if y else (60, 120, 200))))
    db.commit()
    db.execute('VACUUM')
    db.close()
