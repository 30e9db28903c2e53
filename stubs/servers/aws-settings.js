// Reads the app's AWS settings (src/main/res/values/settings.xml), so that the local stand-ins
// take the same keys, endpoints and bucket as the app.
const fs = require('fs');
const path = require('path');

const xml = fs.readFileSync(path.join(__dirname, '../../src/main/res/values/settings.xml'), 'utf8');
module.exports = name => {
  const m = xml.match(new RegExp(`<string name="${name}"[^>]*>([^<]*)</string>`));
  if (!m) throw new Error(`setting ${name} not found`);
  return m[1];
};
